/*
 * Turns the list of order packages into OrderPackage objects after a getError success check,
 * reading each element of the "data" array in order. A missing or non-array "data" throws
 * JSONException.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.datastructure.OrderPackage;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPackageParser extends BaseParser<List<OrderPackage>> {

	@Override
	public List<OrderPackage> parse(String response) throws RemoteException, JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			List<OrderPackage> mList = new ArrayList<OrderPackage>();
			JSONArray data = new JSONObject(response).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				OrderPackage bean = new OrderPackage();
				// Missing text fields become empty strings, and a missing or non-numeric price
				// becomes 0.
				bean.setId(obj.optString("id"));
				bean.setName(obj.optString("name"));
				bean.setPrice(obj.optDouble("price", 0));
				mList.add(bean);
			}
			return mList;
		}
	}
}
