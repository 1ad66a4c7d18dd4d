/*
 * Drives the singleton tracker through a page start, a click, a custom event, a page end and two
 * lifecycle calls, then reads the hits logged under the "GAV3" tag. Each hit appears as a
 * parameter map, and exactly three are expected: one appview carrying the page path and name, then
 * the two events.
 */
package com.velnovo.laoshibang.component.tracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

	@Test
	public void pagesAndEventsReachBothTrackers() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before Tracker.instance, so the tracker is created with
		// phone-state access.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Tracker t = Tracker.instance(app);
		PageInfo p = new PageInfo();
		p.name = "提问详情";
		p.path = "/ask";
		View v = new View(app);
		v.setId(42);
		t.trackPageStart(p);
		t.trackLifeCycle(1);
		t.trackClick("提问", v);
		t.trackEvent("支付", "pay", "alipay", null);
		t.trackPageEnd(p);
		t.trackLifeCycle(2);
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAV3");
		// Of the six calls, only one page call and the two events produce logged hits.
		assertEquals(3, hits.size());
		assertTrue(hits.get(0).msg.matches(".*&an=老师来帮忙, &av=1.0.*&dp=/ask, &cd=提问详情, &t=appview}"));
		// The click is logged with action "click", a URL-encoded client-version category, the
		// click text as label and the view id 42 as value.
		assertTrue(hits.get(1).msg.endsWith("&ea=click, &ec=Client%20version1.0, &el=提问, &t=event, &ev=42}"));
		assertTrue(hits.get(2).msg.endsWith("&ea=pay, &ec=支付, &el=alipay, &t=event}"));
	}
}
