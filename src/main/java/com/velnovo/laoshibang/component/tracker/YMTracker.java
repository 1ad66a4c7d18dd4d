/*
 * Forwards ITracker calls to Umeng MobclickAgent. Pages go by name, clicks become a "click" event
 * with the label, events become a category with action and label attributes, and lifecycle codes
 * map to onResume or onPause.
 */
package com.velnovo.laoshibang.component.tracker;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 用于友盟统计。 The context of the last instance() call serves the calls that need one.
 */
public class YMTracker implements ITracker {
	private Context context;

	public void instance(Context context) {
		this.context = context;
	}

	@Override
	public void trackPageStart(PageInfo p) {
		MobclickAgent.onPageStart(p.name);
	}

	@Override
	public void trackPageEnd(PageInfo p) {
		MobclickAgent.onPageEnd(p.name);
	}

	@Override
	public void trackClick(String label, View view) {
		MobclickAgent.onEvent(context, "click", label);
	}

	@Override
	public void trackEvent(String category, String action, String label, Long value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", action);
		map.put("label", label);
		// With a value the event is counted with that number, so value 3 calls onEventValue with
		// 3; with null a plain event is sent.
		if (value != null) {
			MobclickAgent.onEventValue(context, category, map, value.intValue());
		} else {
			MobclickAgent.onEvent(context, category, map);
		}
	}

	@Override
	public void trackLifeCycle(int life) {
		// Codes other than 1 and 2 are ignored.
		if (life == 1) {
			MobclickAgent.onResume(context);
		} else if (life == 2) {
			MobclickAgent.onPause(context);
		}
	}
}
