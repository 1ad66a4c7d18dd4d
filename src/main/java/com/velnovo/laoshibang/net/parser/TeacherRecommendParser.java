/*
 * Builds the recommended-teacher list from a response whose "data" is either an object with "rows"
 * and "total" or a bare array. Teachers named in the filter string are skipped. After the shared
 * error check, each row is copied into a RecommendTeacher. A JSONException stops the loop, and the
 * teachers added so far are returned.
 */
package com.velnovo.laoshibang.net.parser;

import android.text.TextUtils;

import com.velnovo.laoshibang.datastructure.RecommendTeacher;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherRecommendParser extends BaseParser<List<RecommendTeacher>> {
	/**
	 * Set only when "data" is an object; with a bare array it keeps its previous value.
	 */
	public int total = 0;
	String filter;

	public TeacherRecommendParser(String filter) {
		this.filter = filter;
	}

	@Override
	public List<RecommendTeacher> parse(String response) throws RemoteException,
			JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			List<RecommendTeacher> mList = new ArrayList<RecommendTeacher>();
			try {
				JSONArray tobj;
				JSONObject object = new JSONObject(response).optJSONObject("data");
				if (object == null) {
					tobj = new JSONObject(response).getJSONArray("data");
				} else {
					tobj = object.getJSONArray("rows");
					total = object.optInt("total");
				}
				for (int i = 0; i < tobj.length(); i++) {
					JSONObject t = tobj.getJSONObject(i);

					if (!TextUtils.isEmpty(filter)) {
						// The match is by substring. With filter "12,34", a teacher with id "2" is
						// also skipped. A teacher with no id reads as "", which every string
						// contains, so it is skipped whenever the filter is non-empty.
						if (filter.contains(t.optString("id"))) {
							continue;

						}
					}
					RecommendTeacher bean = new RecommendTeacher();
					bean.setId(t.optString("id"));
					JSONObject user = t.getJSONObject("user");
					bean.setName(user.optString("username"));
					bean.setNickName(user.optString("userLabelName"));
					bean.setAvatar(user.optString("portraitUrl"));
					// Presence sits two objects down, and a missing userStatus or presence ends
					// the whole loop, not just this row.
					bean.setPresence(user.getJSONObject("userStatus")
							.getJSONObject("presence").optInt("value"));
					bean.setQueueSize(t.optInt("queueCount"));
					bean.setSchool(t.optString("schoolName"));
					bean.setProfessional(t.optString("teachSubjects"));
					bean.setAttent(t.optBoolean("followed"));
					// avgRanking defaults to 0 when absent, then is narrowed to float.
					bean.setRating((float) t.optDouble("avgRanking", 0));
					mList.add(bean);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mList;
		}
	}
}
