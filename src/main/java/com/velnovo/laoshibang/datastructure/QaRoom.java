/*
 * Serializable bean for a room, holding its mucId and a start time kept as a String; both are null
 * until set.
 */
package com.velnovo.laoshibang.datastructure;

import java.io.Serializable;

public class QaRoom implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mucId;
	private String startTime;

	public String getMucId() {
		return mucId;
	}

	public void setMucId(String mucId) {
		this.mucId = mucId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
