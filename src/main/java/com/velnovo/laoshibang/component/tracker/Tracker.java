/*
 * A lazily created singleton that forwards each tracking call, in list order, to two backends:
 * YMTracker first, then GOOGLETracker. Its static helpers supply the version name and device id
 * that GOOGLETracker reads in its constructor.
 */
package com.velnovo.laoshibang.component.tracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
	private static Tracker tracker = null;
	private List<ITracker> trackers = null;

	private Tracker(Context context) {
		trackers = new ArrayList<ITracker>();
		trackers.add(new YMTracker());
		trackers.add(new GOOGLETracker(context));
	}

	/**
	 * Only the first call's context builds the backends; every call, the first included, passes
	 * its context to the YMTracker.
	 */
	public static Tracker instance(Context context) {
		if (tracker == null) {
			tracker = new Tracker(context);
		}
		// 初始化 Tracker 中一部分的 IDs。
		tracker._instance(context);
		return tracker;
	}

	/**
	 * Assumes index 0 holds the YMTracker added first in the constructor; reordering the list
	 * makes this cast fail.
	 */
	private void _instance(Context context) {
		((YMTracker) trackers.get(0)).instance(context);
	}

	public static String getVersionName(Context context) {
		// Returned when the package lookup throws NameNotFoundException.
		String version = "Package name not found";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// GOOGLETracker stores this value on its tracker as "AppUID".
		return telephonyManager.getDeviceId();

	}

	// 供用于统计信息的函数。下面函数分别交付给具体的 ITracker
	public void trackPageStart(PageInfo p) {
		for (ITracker t : trackers)
			t.trackPageStart(p);
	}

	public void trackPageEnd(PageInfo p) {
		for (ITracker t : trackers)
			t.trackPageEnd(p);
	}

	public void trackClick(String label, View view) {
		for (ITracker t : trackers)
			t.trackClick(label, view);
	}

	public void trackEvent(String category, String action, String label,
			Long value) {
		for (ITracker t : trackers)
			t.trackEvent(category, action, label, value);
	}

	public void trackLifeCycle(int life) {
		for (ITracker t : trackers)
			t.trackLifeCycle(life);
	}
}
