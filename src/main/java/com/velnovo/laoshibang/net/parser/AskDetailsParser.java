/*
 * Turns a question-detail response into one AskDetail. The shared error check in BaseParser runs
 * first and throws RemoteException when it reports an error. Fields are then copied from the
 * "data" object, its nested student user, grade, school level and subject, and from the first
 * entry of "answers" when there is one. Missing plain keys come back as an empty string or 0 from
 * the opt getters. A missing nested object or answers array stops the filling at that point.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.datastructure.AskDetail;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskDetailsParser extends BaseParser<AskDetail> {
	public int total = 0;

	@Override
	public AskDetail parse(String response) throws RemoteException,
			JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			AskDetail bean = new AskDetail();
			// A JSONException in this block, a missing or null object or array included, is only
			// logged. The caller then gets a partly filled bean holding whatever fields were set
			// before the failure.
			try {
				JSONObject data = new JSONObject(response).getJSONObject("data");
				JSONObject user = data.getJSONObject("student").getJSONObject("user");
				bean.setPortraitUrl(user.optString("portraitUrl"));
				bean.setUserLabelName(user.optString("userLabelName"));
				JSONObject grade = data.getJSONObject("grade");
				bean.setGrade(grade.optString("name"));
				// School level is optional: a grade without it gives an empty string instead of
				// ending the parse.
				JSONObject schoolLevel = grade.optJSONObject("schoolLevel");
				bean.setSchoolLevel(schoolLevel != null ? schoolLevel.optString("name") : "");
				bean.setSubject(data.getJSONObject("subject").optString("name"));
				bean.setQuestionPhoto(data.optString("questionPhoto"));
				bean.setQuestionPhoto2(data.optString("questionPhoto2"));
				bean.setQuestionPhoto3(data.optString("questionPhoto3"));
				bean.setQuestionSoundRecord(data.optString("questionSoundRecord"));
				bean.setQuestionSoundSeconds(data.optString("questionSoundSeconds"));
				bean.setSubmittedTime(data.optLong("submittedTime"));
				bean.setLastAnsweredTime(data.optString("lastAnsweredTime"));
				
				JSONArray answers = data.getJSONArray("answers");
				// Only the first answer is read and later entries are ignored. An empty array
				// marks the bean as unanswered and leaves every teacher and answer field unset.
				if(answers.length() > 0){
					bean.setAnyAnswer(true);
					JSONObject objAnswer = answers.getJSONObject(0);
					JSONObject teacher = objAnswer.getJSONObject("teacher");
					JSONObject teacher_user = teacher.getJSONObject("user");
					bean.setPortraitUrl_teacher(teacher_user.optString("portraitUrl"));
					bean.setUserLabelName_teacher(teacher_user.optString("userLabelName"));
					bean.setUserName_teacher(teacher_user.optString("username"));
					bean.setAnswerPhoto(objAnswer.optString("answerPhoto"));
					bean.setAnswercontent(objAnswer.optString("content"));
					bean.setAnswerTime(objAnswer.optString("answerTime"));
				}else{
					bean.setAnyAnswer(false);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return bean;
		}
	}
}
