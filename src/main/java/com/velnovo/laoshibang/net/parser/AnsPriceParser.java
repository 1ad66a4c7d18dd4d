/*
 * Turns a price reply into two strings. It checks the status with getError first, then reads both
 * prices from the "data" object. A missing price becomes an empty string, and a missing "data"
 * object throws JSONException.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the real-time price at index 0 and the limited-time price at index 1.
 */
public class AnsPriceParser extends BaseParser<String[]> {

	@Override
	public String[] parse(String response) throws RemoteException, JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			JSONObject data = new JSONObject(response).getJSONObject("data");
			return new String[] { data.optString("realTimePrice"), data.optString("limitTimePrice") };
		}
	}
}
