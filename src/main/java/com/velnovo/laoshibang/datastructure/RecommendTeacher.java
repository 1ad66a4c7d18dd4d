/*
 * Mutable bean for a teacher shown as a recommendation: identity and display fields, presence and
 * queue size as ints, an attent flag and a float rating. It has plain getters and setters and no
 * validation.
 */
package com.velnovo.laoshibang.datastructure;

public class RecommendTeacher {
	private String id;
	private String name;
	private String nickName;
	private String avatar;
	/**
	 * Presence is a bare int whose values come from whoever fills the bean.
	 */
	private int presence;
	private int queueSize;
	private String school;
	private String professional;
	/**
	 * It is false until set.
	 */
	private boolean attent;
	/**
	 * The rating is 0.0 until set.
	 */
	private float rating;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getPresence() {
		return presence;
	}

	public void setPresence(int presence) {
		this.presence = presence;
	}

	public int getQueueSize() {
		return queueSize;
	}

	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	/**
	 * The boolean getter uses the is prefix that bean conventions expect.
	 */
	public boolean isAttent() {
		return attent;
	}

	public void setAttent(boolean attent) {
		this.attent = attent;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}
}
