/*
 * Analytics interface covering page start and end, clicks, categorized events with an optional
 * numeric value, and resume and pause.
 */
package com.velnovo.laoshibang.component.tracker;

import android.view.View;

public interface ITracker {
	void trackPageStart(PageInfo p);

	void trackPageEnd(PageInfo p);

	void trackClick(String label, View view);

	void trackEvent(String category, String action, String label, Long value);

	/**
	 * life: 1 resume, 2 pause.
	 */
	void trackLifeCycle(int life);
}
