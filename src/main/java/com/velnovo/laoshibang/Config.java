/*
 * Holds app-wide settings: release, tracking and debug switches, payment identifiers, default
 * screen size and density, and a head image path. Loading the class also sets the XMPP client
 * resource to "student".
 */
package com.velnovo.laoshibang;

import android.os.Environment;

import com.idayi.xmpp.ClientConfig;

public class Config
{
	public static boolean isRelease = true;
	public static boolean isTrack = false;
	public static boolean isDebug = false;
	
	public final static String APP_ID = "YOUR_WECHAT_APP_ID";// 微信开放平台审核通过的应用APPID
	public final static String MCH_ID = "YOUR_WECHAT_MCH_ID";// 微信支付商户号
	public final static String API_KEY = "YOUR_WECHAT_API_KEY";// 微信商户账号里面的API KEY

	public static int DEFAULT_W = 960;
	public static int DEFAULT_H = 720;
	public static float DEFAULT_Density = 2.0f;
	
	
	static {
		// Runs once, the first time Config is used, so ClientConfig.RESOURCE_VALUE is "student"
		// only after that.
		ClientConfig.RESOURCE_VALUE = "student";
	}
	public static final String HEAD_PATH = Environment.getExternalStorageDirectory() + "/modify.jpg";
}
