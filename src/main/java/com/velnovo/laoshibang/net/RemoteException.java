/*
 * Checked exception that parsers throw when a reply's ResponseError reports an error; it carries
 * that error's message.
 */
package com.velnovo.laoshibang.net;

public class RemoteException extends Exception {
	private static final long serialVersionUID = 1L;

	public RemoteException(ResponseError error) {
		super(error.getMessage());
	}
}
