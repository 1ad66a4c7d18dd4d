/*
 * Turns an order reply into one Order. getError gates the parse, then id, name, amount and the
 * balancePay flag come from the "data" object.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.datastructure.Order;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser extends BaseParser<Order> {

	@Override
	public Order parse(String response) throws RemoteException, JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			JSONObject data = new JSONObject(response).getJSONObject("data");
			Order bean = new Order();
			bean.setId(data.optString("id"));
			bean.setName(data.optString("name"));
			// A missing amount becomes 0, and a missing balancePay becomes false.
			bean.setAmount(data.optDouble("amount", 0));
			// true once the order is paid (by the balance, or by a payment the server has seen)
			bean.setBalancePay(data.optBoolean("balancePay"));
			return bean;
		}
	}
}
