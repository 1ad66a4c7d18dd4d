/*
 * Holds the detail fields of one teacher's profile. TeacherDetailsParser fills it and attaches it
 * to its Teacher through setTd. The base fields (avatar, nickName, teachSubjects, queueCount,
 * presence) are copies of what TeacherParser.parseTeacher put on the Teacher. The rest come
 * straight from the reply. It is Serializable with a fixed serialVersionUID, so a serialized copy
 * stays readable while the field set stays compatible.
 */
package com.velnovo.laoshibang.datastructure;

import java.io.Serializable;

public class TeacherDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean isFollowed;
	/**
	 * A missing followedCount key in the reply arrives here as "0", because the parser writes
	 * String.valueOf of optInt; answeredCount and tutorCount work the same way.
	 */
	private String followedCount;
	private String avatar;
	private String nickName;
	private String teachSubjects;
	private String answeredCount;
	private String tutorCount;
	/**
	 * Text of a double: 4.5 in the reply becomes "4.5", and a missing value becomes "0.0".
	 */
	private String avgRanking;
	private int queueCount;
	/**
	 * Copied from the teacher's user.userStatus.presence.value; it is 0 when that value is
	 * missing.
	 */
	private int presence;
	private String experience;
	private String characteristic;
	private String honor;
	private String recommend;
	/**
	 * tutorGoodCount and answerGoodCount stay ints, unlike the string counts above; both default
	 * to 0 when missing from the reply.
	 */
	private int tutorGoodCount;
	private int answerGoodCount;

	public boolean getIsFollowed() {
		return isFollowed;
	}

	public void setIsFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public String getFollowedCount() {
		return followedCount;
	}

	public void setFollowedCount(String followedCount) {
		this.followedCount = followedCount;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTeachSubjects() {
		return teachSubjects;
	}

	public void setTeachSubjects(String teachSubjects) {
		this.teachSubjects = teachSubjects;
	}

	public String getAnsweredCount() {
		return answeredCount;
	}

	public void setAnsweredCount(String answeredCount) {
		this.answeredCount = answeredCount;
	}

	public String getTutorCount() {
		return tutorCount;
	}

	public void setTutorCount(String tutorCount) {
		this.tutorCount = tutorCount;
	}

	public String getAvgRanking() {
		return avgRanking;
	}

	public void setAvgRanking(String avgRanking) {
		this.avgRanking = avgRanking;
	}

	public int getQueueCount() {
		return queueCount;
	}

	public void setQueueCount(int queueCount) {
		this.queueCount = queueCount;
	}

	public int getPresence() {
		return presence;
	}

	public void setPresence(int presence) {
		this.presence = presence;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getCharacteristic() {
		return characteristic;
	}

	public void setCharacteristic(String characteristic) {
		this.characteristic = characteristic;
	}

	public String getHonor() {
		return honor;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public int getTutorGoodCount() {
		return tutorGoodCount;
	}

	public void setTutorGoodCount(int tutorGoodCount) {
		this.tutorGoodCount = tutorGoodCount;
	}

	public int getAnswerGoodCount() {
		return answerGoodCount;
	}

	public void setAnswerGoodCount(int answerGoodCount) {
		this.answerGoodCount = answerGoodCount;
	}
}
