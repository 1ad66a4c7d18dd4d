/*
 * Turns a follow-up list reply into Userinfo entries, after the usual getError status check.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.datastructure.Userinfo;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The follow-ups of one question, in the server's order (newest first).
 */
public class AskDetailsAppendParser extends BaseParser<List<Userinfo>> {

	@Override
	public List<Userinfo> parse(String response) throws RemoteException, JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			List<Userinfo> mList = new ArrayList<Userinfo>();
			// getJSONArray throws JSONException when "data" is missing or not an array; an empty
			// array gives an empty list.
			JSONArray data = new JSONObject(response).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				Userinfo bean = new Userinfo();
				// Each entry must hold a "user" object, or the whole parse fails with
				// JSONException; a missing username or content becomes an empty string.
				bean.setUsername(obj.getJSONObject("user").optString("username"));
				bean.setContent(obj.optString("content"));
				mList.add(bean);
			}
			return mList;
		}
	}
}
