/*
 * Mutable bean for one asked question and its answer, with a getter and setter for each field and
 * no logic or validation. The first fields describe the asker and the question, and the _teacher
 * and answer fields describe the answering side.
 */
package com.velnovo.laoshibang.datastructure;

public class AskDetail {
	private String portraitUrl;
	private String userLabelName;
	private String grade;
	private String schoolLevel;
	private String subject;
	/**
	 * There are up to three question photos in separate fields, and any photo not set stays null.
	 */
	private String questionPhoto;
	private String questionPhoto2;
	private String questionPhoto3;
	private String questionSoundRecord;
	/**
	 * The length of the sound record is kept as a String, not as a number.
	 */
	private String questionSoundSeconds;
	/**
	 * This is the only time held as a long; lastAnsweredTime and answerTime are Strings, so
	 * callers handle the two kinds differently.
	 */
	private long submittedTime;
	private String lastAnsweredTime;
	/**
	 * It is false until set and is stored apart from the answer fields, so nothing in the class
	 * keeps the two consistent.
	 */
	private boolean anyAnswer;
	private String portraitUrl_teacher;
	private String userLabelName_teacher;
	private String userName_teacher;
	private String answerPhoto;
	private String answercontent;
	private String answerTime;

	/**
	 * Getters return the stored reference as it is, so any String field not yet set comes back as
	 * null.
	 */
	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getUserLabelName() {
		return userLabelName;
	}

	public void setUserLabelName(String userLabelName) {
		this.userLabelName = userLabelName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSchoolLevel() {
		return schoolLevel;
	}

	public void setSchoolLevel(String schoolLevel) {
		this.schoolLevel = schoolLevel;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getQuestionPhoto() {
		return questionPhoto;
	}

	public void setQuestionPhoto(String questionPhoto) {
		this.questionPhoto = questionPhoto;
	}

	public String getQuestionPhoto2() {
		return questionPhoto2;
	}

	public void setQuestionPhoto2(String questionPhoto2) {
		this.questionPhoto2 = questionPhoto2;
	}

	public String getQuestionPhoto3() {
		return questionPhoto3;
	}

	public void setQuestionPhoto3(String questionPhoto3) {
		this.questionPhoto3 = questionPhoto3;
	}

	public String getQuestionSoundRecord() {
		return questionSoundRecord;
	}

	public void setQuestionSoundRecord(String questionSoundRecord) {
		this.questionSoundRecord = questionSoundRecord;
	}

	public String getQuestionSoundSeconds() {
		return questionSoundSeconds;
	}

	public void setQuestionSoundSeconds(String questionSoundSeconds) {
		this.questionSoundSeconds = questionSoundSeconds;
	}

	public long getSubmittedTime() {
		return submittedTime;
	}

	public void setSubmittedTime(long submittedTime) {
		this.submittedTime = submittedTime;
	}

	public String getLastAnsweredTime() {
		return lastAnsweredTime;
	}

	public void setLastAnsweredTime(String lastAnsweredTime) {
		this.lastAnsweredTime = lastAnsweredTime;
	}

	/**
	 * The boolean getter uses the is prefix that bean conventions expect.
	 */
	public boolean isAnyAnswer() {
		return anyAnswer;
	}

	public void setAnyAnswer(boolean anyAnswer) {
		this.anyAnswer = anyAnswer;
	}

	/**
	 * The accessor names keep the _teacher suffix of their fields.
	 */
	public String getPortraitUrl_teacher() {
		return portraitUrl_teacher;
	}

	public void setPortraitUrl_teacher(String portraitUrl_teacher) {
		this.portraitUrl_teacher = portraitUrl_teacher;
	}

	public String getUserLabelName_teacher() {
		return userLabelName_teacher;
	}

	public void setUserLabelName_teacher(String userLabelName_teacher) {
		this.userLabelName_teacher = userLabelName_teacher;
	}

	public String getUserName_teacher() {
		return userName_teacher;
	}

	public void setUserName_teacher(String userName_teacher) {
		this.userName_teacher = userName_teacher;
	}

	public String getAnswerPhoto() {
		return answerPhoto;
	}

	public void setAnswerPhoto(String answerPhoto) {
		this.answerPhoto = answerPhoto;
	}

	public String getAnswercontent() {
		return answercontent;
	}

	public void setAnswercontent(String answercontent) {
		this.answercontent = answercontent;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}
}
