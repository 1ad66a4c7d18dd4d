/*
 * Starts a WeChat payment. It checks that the app is installed, builds a PayReq from the fields of
 * the server's JSON order, registers the order's appid and sends the request. On a missing app or
 * a bad order, the callback is answered at once on the calling thread.
 */
package com.velnovo.laoshibang.component.pay.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnovo.laoshibang.component.pay.IPay;
import com.velnovo.laoshibang.component.pay.PayCallBack;
import com.velnovo.laoshibang.component.pay.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付. Only a failure to start is answered here; WeChat's own answer comes back later as the
 * com.velnovo.laoshibang.wxpay broadcast.
 */
public class WeiXinPay implements IPay {
	private IWXAPI api;

	public WeiXinPay(Context context) {
		api = WXAPIFactory.createWXAPI(context, null);
	}

	@Override
	public void pay(String order, PayCallBack callBack) {
		if (!api.isWXAppInstalled()) {
			callBack.onResult(new PayResult(5, "没有检测到微信钱包"));
			return;
		}
		PayReq req = new PayReq();
		// A missing field makes getString throw JSONException, so a partly filled request is never
		// sent and the callback gets code 7.
		try {
			JSONObject obj = new JSONObject(order);
			req.appId = obj.getString("appid");
			req.partnerId = obj.getString("partnerid");
			req.prepayId = obj.getString("prepayid");
			req.nonceStr = obj.getString("noncestr");
			req.timeStamp = obj.getString("timestamp");
			req.packageValue = obj.getString("package");
			req.sign = obj.getString("sign");
		} catch (JSONException e) {
			callBack.onResult(new PayResult(7, "订单错误"));
			return;
		}
		// The api was created with a null app id, so the order's appid is registered here before
		// the request is sent.
		api.registerApp(req.appId);
		api.sendReq(req);
	}
}
