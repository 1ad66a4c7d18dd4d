/*
 * Status and message of a server reply as read by BaseParser.getError. Only status 0 means
 * success; each parser throws RemoteException otherwise.
 */
package com.velnovo.laoshibang.net;

public class ResponseError {
	// Stays -1 when no status was parsed (an "error" body, or bad JSON), so that counts as an error.
	private int status = -1;
	private String message;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public boolean hasError() {
		return status != 0;
	}
}
