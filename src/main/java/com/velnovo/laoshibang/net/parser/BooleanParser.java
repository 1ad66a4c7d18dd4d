/*
 * Checks for a bare boolean body before any JSON parsing, then falls back to the status check and
 * the "data" field.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a plain "true"/"false" body, or the boolean "data" of a status reply.
 */
public class BooleanParser extends BaseParser<Boolean> {

	@Override
	public Boolean parse(String response) throws RemoteException, JSONException {
		// getError calls a plain body an error (status 100), so a plain boolean is read first.
		String body = response.trim();
		if ("true".equalsIgnoreCase(body) || "false".equalsIgnoreCase(body)) {
			// Boolean.valueOf ignores case, so a body of " TRUE " trimmed to "TRUE" gives true.
			return Boolean.valueOf(body);
		}
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			// Gives false when "data" is missing.
			return new JSONObject(response).optBoolean("data");
		}
	}
}
