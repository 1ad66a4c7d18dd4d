/*
 * Handles callbacks from the push SDK: registration, unregistration, tag results and pass-through
 * text messages. All state lives in the "push_pref" SharedPreferences file. A successful
 * registration stores PUSHTOKEN and BIND. If the user is signed in and BINDDEVICES is not set, it
 * then posts device details to the server, and the success callback of that request sets
 * BINDDEVICES. A successful unregistration clears the file and a "system" message resets
 * BINDDEVICES, so the next registration binds again. Each text message starts XMPPService and,
 * when it has content, posts a notification built from its JSON payload.
 */
package com.velnovo.laoshibang.component.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.idayi.xmpp.ClientConfig;
import com.idayi.xmpp.XMPPService;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.net.NetCenter;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.BooleanParser;
import com.velnovo.laoshibang.ui.activity.AskDetailsActivity;
import com.velnovo.laoshibang.ui.activity.PrimaryActivity;
import com.velnovo.laoshibang.util.PreferencesUtil;
import com.mj.ahttp.RequestParameter;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送回调接收器：
 * onRegisterResult：   			 注册结果；
 * onUnregisterResult：   		 反注册结果；
 * onTextMessage:      			 透传消息回调，生成通知；
 * onNotifactionClickedResult:   通知打开回调；
 * onNotifactionShowedResult:    通知展示回调。
 */

public class XGPushMessageReceiver extends XGPushBaseReceiver {
	public static final String TAG = "TPushReceiver";
    /**
     * Gates every Log.d call in this receiver.
     */
    public static boolean debug = true;


    /**
     * 反注册的回调，成功时清空推送配置
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    	if (context == null) {
            return;
        }
    	String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
            // Clears the whole file, PUSHTOKEN, BIND and BINDDEVICES included, so a later
            // successful registration with a signed-in user binds the device again.
            SharedPreferences sf = context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);
            sf.edit().clear().commit();
        } else {
            text = "反注册失败" + errorCode;
        }
        if (debug) {
        	Log.d(TAG, text);
        }
    }

    /**
     * 设置标签的回调
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    	if (context == null) {
            return;
        }
    	String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        if (debug) {
        	Log.d(TAG, text);
        }
    }

    /**
     * 删除标签的回调
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    	if (context == null) {
            return;
        }
    	String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        if (debug) {
        	Log.d(TAG, text);
        }
    }

    @Override
    public void onNotifactionClickedResult(Context ctx, XGPushClickedResult msg) {
    	
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult) {
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
    	if (context == null || message == null) {
            return;
        }
    	String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
            SharedPreferences sf = context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);
        	// commit writes synchronously, so the token is stored before the BINDDEVICES check
        	// below reads the same file. A signed-in device that is not bound yet gets bound.
        	sf.edit()
        		.putString("PUSHTOKEN", token)
        		.putBoolean("BIND", true)
        		.commit();
        	// BINDDEVICES only turns true in the bind request's success callback, so a failed
        	// request leaves it false and the next successful registration tries again.
        	if( !checkBindDevices(context.getApplicationContext()) && checkToken(context)){
	        	bindDevices(context, token);
        	}
        	
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        if(debug){
        	Log.d(TAG, text);
        }
    }
    
    private boolean checkToken(Context context){
   	 // TextUtils.isEmpty treats null as empty, so both the access token and the user name must be
   	 // present.
   	 return !TextUtils.isEmpty(PreferencesUtil.getAccessToken(context)) &&
   			 !TextUtils.isEmpty(PreferencesUtil.getUserName(context));
   }
    
    
    
    private boolean checkBindDevices(Context context){
    	SharedPreferences sf = context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);
    	// Defaults to false when the key is absent, as after the file is cleared on
    	// unregistration.
    	return sf.getBoolean("BINDDEVICES", false);
    }
    
    private void bindDevices(final Context context, String token){
    	RequestParameter rp = RequestParameter.build("https://api.app.example/user/device");
    	try {
    		// If reading the device id or SIM serial throws, the exception is printed and the
    		// request still goes out with the other fields; a failure on the device id also skips
    		// the SIM serial.
    		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		rp.put("imei", tm.getDeviceId());
        	rp.put("imsi", tm.getSimSerialNumber());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	rp.put("xingeToken", token);
    	// Yields "android_student" once Config's static block has set the resource value.
    	rp.put("appName", "android_" + ClientConfig.RESOURCE_VALUE);
    	rp.put("osType", "android");
    	rp.put("os-version", Build.VERSION.RELEASE);
    	rp.put("deviceModel", Build.MODEL);
    	NetCenter.Instance(context).post(rp, new ResponseHandler<Boolean>(context){

			@Override
			public Boolean parser(String jsonString) throws Exception {
				return new BooleanParser().parse(jsonString);
			}

			@Override
			public void onSuccess(RequestParameter requestParameter,
					Boolean response) {
				// Sets BINDDEVICES whenever this callback runs; the parsed Boolean is not read,
				// and the flag stays set until unregistration or a "system" message clears it.
				SharedPreferences sf = context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);
	        	sf.edit().putBoolean("BINDDEVICES", true).commit();
			}

			@Override
			public void onPostRequest(RequestParameter requestParameter) {
				
			}
    	});
    }
    
    
    

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		if (debug) {
			Log.d(TAG, text);
		}
		// Starts XMPPService with action type 1 for every text message, before the content is
		// checked, so even an empty message triggers it.
		Intent xmIntent = new Intent(context, XMPPService.class);
		xmIntent.putExtra(XMPPService.ACTION_TYPE, 1);
		context.startService(xmIntent);
		String customContentString = message.getContent();
		if (customContentString != null
				&& customContentString.length() != 0) {
			String messageString = "透传消息 message=\"" + message.toString()
					+ "\" customContentString=" + customContentString;
			if (debug) {
				Log.d(TAG, messageString);
			}
			try{
				// Fallbacks used when the content is not the expected JSON: the raw text becomes
				// the alert, type stays null and num stays "0". Fields parsed before an exception
				// keep their values, so a payload with "aps" but no "idayi" gets its alert but
				// keeps the other defaults.
				String alert = customContentString;
				String type = null;
				String num = "0";
				try {
					// Example: {"aps":{"alert":"Hi"},"idayi":{"type":"like","qn":"42"}} gives
					// alert "Hi", type "like" and num "42"; a missing "qn" gives "0".
					JSONObject object = new JSONObject(customContentString);
					alert = object.getJSONObject("aps").optString("alert");
					JSONObject idayi = object.getJSONObject("idayi");
					type = idayi.optString("type");
					num = idayi.optString("qn", "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Notification.Builder build = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
					.setTicker("通知:" + alert)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setContentTitle("通知")
					.setDefaults(Notification.DEFAULT_SOUND)
					.setContentText(alert);
				// Default target for every type: the main activity with request code 0 and
				// FLAG_UPDATE_CURRENT, so the same PendingIntent is reused each time.
				Intent intent = new Intent(context, PrimaryActivity.class);
				PendingIntent intentP = PendingIntent.getActivity(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
				build.setContentIntent(intentP);
				if("offline".equals(type) || "comment".equals(type) || 
						"like".equals(type)){
					Intent intent2 = new Intent(context, AskDetailsActivity.class);
					intent2.putExtra("msgid", num);
					// Replaces the default target; FLAG_ONE_SHOT lets this PendingIntent fire only
					// once, carrying qn as "msgid". The qn's hash is the request code, as in notify
					// below, so each question gets its own PendingIntent and extras.
					intentP = PendingIntent.getActivity(context, num.hashCode(),intent2, PendingIntent.FLAG_ONE_SHOT);
					build.setContentIntent(intentP);
				}
				else if("system".equals(type)){
					context.getSharedPreferences("push_pref", Context.MODE_PRIVATE).edit()
						.putBoolean("BINDDEVICES", false).commit();
				} else if("promotion".equals(type)){
					
				};
				
				Notification notification = build.build();
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Tag num and id num.hashCode() identify the notification, so a later message with
				// the same qn replaces it; every message without qn shares tag "0" and id 48.
				mNotificationManager.notify(num, num.hashCode(), notification);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
