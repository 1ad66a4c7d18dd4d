// Stand-in for the WeChat SDK's API factory (billing). No WeChat app exists here, so the handle answers
// that it is not installed (and sends nothing) unless a test's own call set it installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	private static volatile boolean wxAppInstalled;

	/** For tests only: whether the WeChat app counts as installed. */
	public static void setWXAppInstalled(boolean installed) {
		wxAppInstalled = installed;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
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
				return wxAppInstalled;
			}
		};
	}
}
