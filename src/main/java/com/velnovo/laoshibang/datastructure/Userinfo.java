/*
 * One follow-up entry built by AskDetailsAppendParser: the poster's username, taken from the
 * nested "user" object, and the entry's text.
 */
package com.velnovo.laoshibang.datastructure;

public class Userinfo {
	private String username;
	private String content;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
