/*
 * Turns a teacher search page into Teacher objects, one per element of data.rows, and records
 * data.total. The static parseTeacher is shared with TeacherDetailsParser, so both build the base
 * fields the same way.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.datastructure.Teacher;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of teachers; the count of all matches is kept in total.
 */
public class TeacherParser extends BaseParser<List<Teacher>> {
	/**
	 * Set on each successful parse only; a reply with an error leaves the previous value in place.
	 */
	public int total = 0;

	@Override
	public List<Teacher> parse(String response) throws RemoteException, JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			List<Teacher> mList = new ArrayList<Teacher>();
			JSONObject data = new JSONObject(response).getJSONObject("data");
			total = data.optInt("total");
			JSONArray rows = data.getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				mList.add(parseTeacher(rows.getJSONObject(i)));
			}
			return mList;
		}
	}

	/**
	 * The fields of one teacher as a search row shows them; TeacherDetailsParser adds the details.
	 */
	static Teacher parseTeacher(JSONObject t) throws JSONException {
		Teacher bean = new Teacher();
		bean.setId(t.optString("id"));
		// user, user.userStatus and its presence must all be objects. getJSONObject throws
		// JSONException otherwise, which fails the whole page, not just one row.
		JSONObject user = t.getJSONObject("user");
		bean.setUserName(user.optString("username"));
		// The shown name comes from userLabelName, not from a nickName key.
		bean.setNickName(user.optString("userLabelName"));
		bean.setAvatar(user.optString("portraitUrl"));
		bean.setPresence(user.getJSONObject("userStatus").getJSONObject("presence").optInt("value"));
		bean.setQueueCount(t.optInt("queueCount"));
		bean.setSchoolName(t.optString("schoolName"));
		bean.setTeachSubjects(t.optString("teachSubjects"));
		return bean;
	}
}
