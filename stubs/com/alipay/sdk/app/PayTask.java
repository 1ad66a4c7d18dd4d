// Stand-in for the Alipay mobile payment SDK's PayTask (billing). No Alipay app or account exists here, so
// pay() answers that the user cancelled (resultStatus 6001) unless a test's own call set another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus that pay() answers from now on (e.g. "9000" paid). */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/**
	 * orderInfo is ignored and no Alipay screen opens; the answer comes back at once from
	 * resultStatus, with memo and result always empty.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
