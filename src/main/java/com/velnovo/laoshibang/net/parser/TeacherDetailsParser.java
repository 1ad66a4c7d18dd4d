/*
 * Builds a single Teacher with its TeacherDetail from one teacher reply. The "data" object is read
 * twice: TeacherParser.parseTeacher takes the search-row fields, including the nested user status,
 * and the detail fields are read from the same object directly. The fields already on the Teacher
 * are copied into td. A screen holding only the detail therefore has the avatar, name, subjects,
 * queue and presence too.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.datastructure.Teacher;
import com.velnovo.laoshibang.datastructure.TeacherDetail;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns a list holding the one teacher of the reply, with its details in td.
 */
public class TeacherDetailsParser extends BaseParser<List<Teacher>> {

	@Override
	public List<Teacher> parse(String response) throws RemoteException, JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			JSONObject t = new JSONObject(response).getJSONObject("data");
			Teacher bean = TeacherParser.parseTeacher(t);
			TeacherDetail td = new TeacherDetail();
			td.setIsFollowed(t.optBoolean("followed"));
			// The counts are kept as strings of whole numbers: the screen sums them with
			// Integer.valueOf and moves followedCount by one.
			td.setFollowedCount(String.valueOf(t.optInt("followedCount")));
			td.setAvatar(bean.getAvatar());
			td.setNickName(bean.getNickName());
			td.setTeachSubjects(bean.getTeachSubjects());
			td.setAnsweredCount(String.valueOf(t.optInt("answeredCount")));
			td.setTutorCount(String.valueOf(t.optInt("tutorCount")));
			// String.valueOf of a double: 4.5 becomes "4.5", and a missing ranking becomes "0.0".
			td.setAvgRanking(String.valueOf(t.optDouble("avgRanking", 0)));
			td.setQueueCount(bean.getQueueCount());
			td.setPresence(bean.getPresence());
			td.setExperience(t.optString("experience"));
			td.setCharacteristic(t.optString("characteristic"));
			td.setHonor(t.optString("honor"));
			td.setRecommend(t.optString("recommend"));
			td.setTutorGoodCount(t.optInt("tutorGoodCount"));
			td.setAnswerGoodCount(t.optInt("answerGoodCount"));
			// The detail is attached before the list is built, so the returned Teacher always
			// carries it.
			bean.setTd(td);
			List<Teacher> mList = new ArrayList<Teacher>();
			mList.add(bean);
			return mList;
		}
	}
}
