// Stand-in for Google Analytics (v3 SDK for Android) tracker: a hit is the tracker's set values plus the
// sent ones, under the real parameter names (&tid, &t, &cd, &ec, ...), written to the log instead of sent.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	Tracker(String trackingId) {
		values.put("&tid", trackingId);
	}

	public void set(String key, String value) {
		values.put(key, value);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new LinkedHashMap<String, String>(values);
		hit.putAll(params);
		Log.i("GAV3", "hit " + hit);
	}
}
