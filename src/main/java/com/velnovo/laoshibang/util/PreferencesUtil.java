/*
 * Reads string values from the app's default SharedPreferences, with named getters for the stored
 * user name and access token.
 */
package com.velnovo.laoshibang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtil {

	public static SharedPreferences getSharedPreference(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Returns defValue when nothing was ever stored under key.
	 */
	public static String getString(String key, String defValue, Context context) {
		return getSharedPreference(context).getString(key, defValue);
	}

	/**
	 * The signed-in student's user name, "" before sign-in.
	 */
	public static String getUserName(Context context) {
		return getString("username", "", context);
	}

	/**
	 * The value stored under "accessToken", or "" while none is stored.
	 */
	public static String getAccessToken(Context context) {
		return getString("accessToken", "", context);
	}
}
