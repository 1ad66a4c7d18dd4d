/*
 * Immutable pair of name and type; the constructor's id argument is not stored.
 */
package com.velnovo.laoshibang.datastructure;

public class Grade {
	private String name;
	private String type;

	public Grade(String id, String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
