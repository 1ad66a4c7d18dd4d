/*
 * Mutable holder whose two public fields may be null.
 */
package com.velnovo.laoshibang.component.tracker;

/**
 * A tracked page: its name and an optional path.
 */
public class PageInfo {
	public String name;
	public String path;
}
