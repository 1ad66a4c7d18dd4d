/*
 * Used by the app tests. start sets the base URL system property to the local ApiServer's port and
 * writes the user name and access token that PreferencesUtil reads. await polls a condition while
 * running the main looper's queued tasks.
 */
package com.velnovo.laoshibang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velnovo.laoshibang.util.PreferencesUtil;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** Test helper: the stand-in API server, the signed-in student, and waiting for NetTool's callbacks. */
public final class TestNet {

	/** Starts the stand-in server on a free port, points NetTool at it and signs the student in. */
	public static void start(Context context) {
		System.setProperty("ahttp.base", "http://127.0.0.1:" + ApiServer.start(0));
		// commit writes synchronously, so the values are stored before the activity reads them.
		PreferencesUtil.getSharedPreference(context).edit()
				.putString("username", "xiaoming").putString("accessToken", "token").commit();
	}

	/** Idles the main looper until cond holds: NetTool answers from a background thread. */
	public static void await(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Without idling, callbacks posted to the main thread would stay queued and cond could
			// never become true.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			// The deadline is checked after cond, so a condition met in the last round still
			// passes; the 10 ms sleep keeps the loop from spinning.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(10);
		}
	}
}
