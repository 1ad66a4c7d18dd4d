/*
 * Base for the JSON response parsers: each subclass's parse calls getError first and throws
 * RemoteException when it reports an error, then reads the body. parseHTTPException turns a failed
 * request into a display message.
 */
package com.velnovo.laoshibang.net.parser;

import android.text.TextUtils;

import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;
import com.mj.ahttp.HTTPException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T>{
	
	abstract public T parse(final String response) throws RemoteException,
			JSONException;

	protected ResponseError getError(String response) {
		ResponseError error = new ResponseError();
		// An empty or null body gets status -1 and a fixed message.
		if (TextUtils.isEmpty(response)) {
			error.setStatus(-1);
			error.setMessage("接口空数据");
		} else {
			// This is a plain substring test, so any body containing "status" is parsed as JSON,
			// and a missing status key reads as 0. If the JSON fails to parse, only the message is
			// set.
			if (response.contains("status")) {
				try {
					JSONObject object = new JSONObject(response);
					int status = object.optInt("status");
					error.setStatus(status);
					String msg = object.optString("message");
					if (!TextUtils.isEmpty(msg)) {
						error.setMessage(msg);
					}

				} catch (JSONException e) {
					error.setMessage("返回json数据错误：[" + response + "]");
				}
			} else if (response.contains("error")) {
				error.setMessage("服务器内部错误[" + response + "]");
			} else {
				error.setStatus(100);
				error.setMessage(response);
			}

		}

		return error;
	}
	public static String parseHTTPException(Exception e){
		String msg = null;
		try {
			// For an HTTPException whose message is a JSON object, its "message" field is used.
			// Otherwise, or when that field is empty, the exception's own message is returned.
			if(e instanceof HTTPException){
				JSONObject object = new JSONObject(e.getMessage());
				msg = object.optString("message");
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(TextUtils.isEmpty(msg)){
			msg = e.getMessage();
		}
		
		return msg;
	}
}
