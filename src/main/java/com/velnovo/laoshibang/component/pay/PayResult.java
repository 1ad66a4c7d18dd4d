/*
 * Value object holding one payment outcome code, which is set once in the constructor.
 */
package com.velnovo.laoshibang.component.pay;

/**
 * code: 1 paid, 3 failed, 5 no wallet app, 6 cancelled, 7 order error.
 */
public class PayResult {
	private int code;

	public PayResult(int code, String msg) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
