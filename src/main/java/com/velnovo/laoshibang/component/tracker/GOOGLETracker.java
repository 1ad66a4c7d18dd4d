/*
 * Sends analytics hits through the Google Analytics tracker. The constructor looks up the tracking
 * id from resources and sets the app name, version and device id on the tracker. Page starts
 * become appview hits, and clicks and events become event hits; page ends and lifecycle calls send
 * nothing.
 */
package com.velnovo.laoshibang.component.tracker;

import android.content.Context;
import android.view.View;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.velnovo.laoshibang.R;

import java.util.HashMap;

/**
 * 用于google 跟踪。
 */
public class GOOGLETracker implements ITracker {
	private com.google.analytics.tracking.android.Tracker gaTracker = null;
	private String category = "";

	public GOOGLETracker(Context context) {
		String id = context.getResources().getString(R.string.ga_trackingId);
		// Category for click events; with versionName "3.0" it reads "Client%20version3.0".
		category = "Client%20version" + Tracker.getVersionName(context);
		gaTracker = GoogleAnalytics.getInstance(context).getTracker(id);// 配置中的id
		gaTracker.set("&an", context.getResources().getString(R.string.app_name));// app 名称
		gaTracker.set("&av", Tracker.getVersionName(context));
		gaTracker.set("AppUID", Tracker.getIMEI(context));
	}

	@Override
	public void trackPageStart(PageInfo p) {
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put("&t", "appview");
		hitParameters.put("&cd", p.name);
		hitParameters.put("&dp", p.path); // optional
		gaTracker.send(hitParameters);
	}

	@Override
	public void trackPageEnd(PageInfo p) {
		/* google 不需要。 */
	}

	@Override
	public void trackClick(String label, View view) {
		// Uses this tracker's own category field rather than one from the caller, and sends the
		// view's id as the event value.
		trackEvent(category, "click", label, (long) view.getId());
	}

	@Override
	public void trackEvent(String category, String action, String label,
			Long value) {
		gaTracker.send(MapBuilder.createEvent(category, action, label, value)
				.build());
	}

	@Override
	public void trackLifeCycle(int life) {
	}
}
