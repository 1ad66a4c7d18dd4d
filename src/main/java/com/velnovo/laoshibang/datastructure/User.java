/*
 * Holds one user's account and profile values as plain fields with getters and setters. The
 * constructor fills only username and portraitUrl. Every other String field starts null and
 * birthday starts at 0 until a setter runs. Unlike TeacherDetail and VoiceConfig, it does not
 * implement Serializable, so it cannot be put into an Intent as a Serializable extra as it stands.
 */
package com.velnovo.laoshibang.datastructure;

public class User {
	private String id;
	private String username;
	private String portraitUrl;
	private String nickName;
	private String lableName;
	private String realName;
	private String grade;
	private String gradeType;
	private String address;
	/**
	 * A long rather than text; the class does no conversion and returns exactly what was set.
	 */
	private long birthday;
	private String cell;
	private String email;

	/**
	 * Both values are stored as given, null included; id is left unset.
	 */
	public User(String username, String portraitUrl) {
		this.username = username;
		this.portraitUrl = portraitUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLableName() {
		return lableName;
	}

	public void setLableName(String lableName) {
		this.lableName = lableName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGradeType() {
		return gradeType;
	}

	public void setGradeType(String gradeType) {
		this.gradeType = gradeType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getCell() {
		return cell;
	}

	public void setCell(String cell) {
		this.cell = cell;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
