// Stand-in for the "ahttp" HTTP client library's error for a non-2xx reply: the message is the reply's body.
package com.mj.ahttp;

public class HTTPException extends Exception {
	public HTTPException(int statusCode, String body) {
		super(body);
	}
}
