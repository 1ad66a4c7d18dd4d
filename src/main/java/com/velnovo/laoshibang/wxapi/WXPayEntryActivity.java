/*
 * handleIntent reads the intent this activity was opened with and calls back onResp with the
 * payment answer. onResp maps errCode to a result word, sends the broadcast and finishes, so the
 * activity shows no screen of its own.
 */
package com.velnovo.laoshibang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnovo.laoshibang.Config;

/**
 * Opened by the WeChat app with its answer to a payment; hands it on to the charge screens as the
 * com.velnovo.laoshibang.wxpay broadcast (errCode 0 paid, -2 cancelled, else failed).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Config.APP_ID).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Example: errCode -1 is neither 0 nor -2, so the broadcast carries the category
		// com.velnovo.laoshibang.wxpay.fail. Receivers match the action and read the result from
		// the category.
		String result = resp.errCode == 0 ? "success" : resp.errCode == -2 ? "cancel" : "fail";
		sendBroadcast(new Intent("com.velnovo.laoshibang.wxpay").addCategory("com.velnovo.laoshibang.wxpay." + result));
		// Finishing right after the broadcast takes this activity off the back stack.
		finish();
	}
}
