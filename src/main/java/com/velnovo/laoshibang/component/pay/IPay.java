/*
 * Common payment entry point, so callers can hold either payment implementation behind one type.
 */
package com.velnovo.laoshibang.component.pay;

public interface IPay {
	/**
	 * Pays with the signed order string the server gave; the outcome goes to callBack.
	 */
	void pay(String order, PayCallBack callBack);
}
