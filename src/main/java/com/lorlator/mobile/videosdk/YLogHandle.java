/*
 * Callback with one method that takes a whole log line as a single string.
 */
package com.lorlator.mobile.videosdk;

/**
 * Receives the error lines Log passes on, as "tag:msg".
 */
public interface YLogHandle {
	void write(String log);
}
