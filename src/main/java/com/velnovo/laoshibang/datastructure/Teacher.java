/*
 * Serializable bean for a teacher: an id and names, the avatar, subjects and school as Strings,
 * presence and queue count as ints, and a TeacherDetail in td. QaToken holds a Teacher, so a
 * teacher is serialized whenever a token is.
 */
package com.velnovo.laoshibang.datastructure;

import java.io.Serializable;

public class Teacher implements Serializable {
	/**
	 * The version id is fixed, so it is not recomputed when fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String nickName;
	private String userName;
	private String avatar;
	private String teachSubjects;
	private String schoolName;
	private int presence;
	private int queueCount;
	/**
	 * This object is serialized along with the teacher, so TeacherDetail must be Serializable too.
	 */
	private TeacherDetail td;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTeachSubjects() {
		return teachSubjects;
	}

	public void setTeachSubjects(String teachSubjects) {
		this.teachSubjects = teachSubjects;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getPresence() {
		return presence;
	}

	public void setPresence(int presence) {
		this.presence = presence;
	}

	public int getQueueCount() {
		return queueCount;
	}

	public void setQueueCount(int queueCount) {
		this.queueCount = queueCount;
	}

	public TeacherDetail getTd() {
		return td;
	}

	public void setTd(TeacherDetail td) {
		this.td = td;
	}
}
