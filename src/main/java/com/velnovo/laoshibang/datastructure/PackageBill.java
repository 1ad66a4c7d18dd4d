/*
 * Mutable bean for one bill line: a time kept as a String, a teacher name and a whole number of
 * minutes.
 */
package com.velnovo.laoshibang.datastructure;

public class PackageBill {
	private String time;
	private String teacherName;
	/**
	 * It is 0 until set.
	 */
	private int minutes;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
}
