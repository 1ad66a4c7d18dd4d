/*
 * Reads the wallet amount from the "data" object of a success reply into a Balance;
 * BalanceActivity shows it with two decimals.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.datastructure.Balance;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceParser extends BaseParser<Balance> {

	@Override
	public Balance parse(String response) throws RemoteException, JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			JSONObject data = new JSONObject(response).getJSONObject("data");
			Balance bean = new Balance();
			// A missing or non-numeric amount gives 0, which BalanceActivity shows as 0.00元.
			bean.setAmount(data.optDouble("amount", 0));
			return bean;
		}
	}
}
