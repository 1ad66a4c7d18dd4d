/*
 * Turns one page of package-use records into PackageBill objects, each with a time, a teacher name
 * and minutes. It also records the reply's total in a public field.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.datastructure.PackageBill;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageBillParser extends BaseParser<List<PackageBill>> {
	/**
	 * Written by each successful parse and left unchanged when the reply reports an error. The
	 * caller should read it right after parse, and a shared instance holds the latest page's
	 * value.
	 */
	public int total = 0;

	@Override
	public List<PackageBill> parse(String response) throws RemoteException, JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			List<PackageBill> mList = new ArrayList<PackageBill>();
			JSONObject data = new JSONObject(response).getJSONObject("data");
			total = data.optInt("total");
			JSONArray rows = data.getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject obj = rows.getJSONObject(i);
				PackageBill bean = new PackageBill();
				bean.setTime(obj.optString("time"));
				bean.setTeacherName(obj.optString("teacherName"));
				bean.setMinutes(obj.optInt("minutes"));
				mList.add(bean);
			}
			return mList;
		}
	}
}
