/*
 * Single-method callback through which an IPay reports its PayResult.
 */
package com.velnovo.laoshibang.component.pay;

public interface PayCallBack {
	void onResult(PayResult result);
}
