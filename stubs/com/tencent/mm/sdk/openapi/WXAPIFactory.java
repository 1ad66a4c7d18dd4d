// Stand-in for the WeChat SDK's API factory (billing). No WeChat app exists here, so the handle answers
// that it is not installed (and sends nothing) unless a test's own call set it installed. While
// installed, sendReq answers as the WeChat app does: it opens the app's own wxapi.WXPayEntryActivity
// with an answer, "cancelled" (-2, unpaid) unless a test's own call set another errCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static volatile boolean wxAppInstalled;
	private static volatile int payErrCode = -2;

	/** For tests only: whether the WeChat app counts as installed. */
	public static void setWXAppInstalled(boolean installed) {
		wxAppInstalled = installed;
	}

	/** For tests only: the errCode the WeChat app answers a payment with (0 paid, -2 cancelled). */
	public static void setPayErrCode(int errCode) {
		payErrCode = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return wxAppInstalled;
			}

			@Override
			public boolean registerApp(String id) {
				return wxAppInstalled;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.d("WXAPI", "sendReq " + req + (wxAppInstalled ? "" : " (app not installed)"));
				if (wxAppInstalled) {
					context.startActivity(new Intent().setClassName(context, context.getPackageName()
							+ ".wxapi.WXPayEntryActivity").putExtra("errCode", payErrCode)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				return wxAppInstalled;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("errCode")) {
					return false;
				}
				// This hands over a plain BaseResp that holds only errCode, where the WeChat SDK
				// passes a PayResp for a payment answer.
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("errCode", -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
