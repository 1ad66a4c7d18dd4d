/*
 * Runs an Alipay PayTask on a new thread for each call, reads resultStatus from its result string
 * and posts a PayResult to the main looper. A status of 9000 gives code 1, 6001 gives code 6, and
 * anything else gives code 3.
 */
package com.velnovo.laoshibang.component.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.velnovo.laoshibang.component.pay.IPay;
import com.velnovo.laoshibang.component.pay.PayCallBack;
import com.velnovo.laoshibang.component.pay.PayResult;

/**
 * 支付宝支付. PayTask blocks, so it runs on its own thread; the result is handed back on the main
 * thread.
 */
public class AliPay implements IPay {
	private Activity activity;
	/**
	 * Bound to the main looper, so callBack always runs on the UI thread, whatever thread called
	 * pay.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AliPay(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void pay(final String order, final PayCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends, so this call must stay off the
				// main thread.
				String result = new PayTask(activity).pay(order);
				final String status = getValue(result, "resultStatus");
				handler.post(new Runnable() {
					@Override
					public void run() {
						if ("9000".equals(status)) {
							callBack.onResult(new PayResult(1, "支付成功"));
						} else if ("6001".equals(status)) {
							callBack.onResult(new PayResult(6, "取消支付"));
						} else {
							callBack.onResult(new PayResult(3, "支付失败"));
						}
					}
				});
			}
		}).start();
	}

	// the value of key in "resultStatus={9000};memo={...};result={...}"
	private static String getValue(String result, String key) {
		// For "resultStatus={9000};memo={}", the index lands just after the '{' and substring
		// stops at the next '}', giving "9000".
		int i = result.indexOf(key + "={") + key.length() + 2;
		return result.substring(i, result.indexOf("}", i));
	}
}
