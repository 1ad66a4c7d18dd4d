/*
 * Turns the list of top-up cards into BalanceCard objects, one per element of the "data" array,
 * once getError has confirmed a success status. An empty array yields an empty list.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.datastructure.BalanceCard;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceCardParser extends BaseParser<List<BalanceCard>> {

	@Override
	public List<BalanceCard> parse(String response) throws RemoteException, JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			List<BalanceCard> mList = new ArrayList<BalanceCard>();
			JSONArray data = new JSONObject(response).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				BalanceCard bean = new BalanceCard();
				// A missing id or name becomes an empty string, and a missing or non-numeric price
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
