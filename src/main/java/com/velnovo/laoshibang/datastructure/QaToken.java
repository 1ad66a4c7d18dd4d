/*
 * Serializable bundle of what one question session needs: its type, teacher, queue and tutor
 * numbers, voice config and room. allocate returns an empty token that callers fill through the
 * setters.
 */
package com.velnovo.laoshibang.datastructure;

import java.io.Serializable;

public class QaToken implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum QaType {
		CALL_S2T
	}

	private QaType type;
	/**
	 * Objects held here are written with the token and must themselves be Serializable, or writing
	 * fails with NotSerializableException; Teacher and QaRoom are.
	 */
	private Teacher teacher;
	private String queueNum;
	private VoiceConfig vConfig;
	private String tutorNum;
	private QaRoom room;

	public static QaToken allocate() {
		return new QaToken();
	}

	public QaType getType() {
		return type;
	}

	public void setType(QaType type) {
		this.type = type;
	}

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	public String getQueueNum() {
		return queueNum;
	}

	public void setQueueNum(String queueNum) {
		this.queueNum = queueNum;
	}

	public VoiceConfig getVConfig() {
		return vConfig;
	}

	public void setVConfig(VoiceConfig vConfig) {
		this.vConfig = vConfig;
	}

	public String getTutorNum() {
		return tutorNum;
	}

	public void setTutorNum(String tutorNum) {
		this.tutorNum = tutorNum;
	}

	public QaRoom getRoom() {
		return room;
	}

	public void setRoom(QaRoom room) {
		this.room = room;
	}
}
