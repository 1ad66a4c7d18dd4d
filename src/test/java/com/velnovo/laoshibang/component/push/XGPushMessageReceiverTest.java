/*
 * Feeds the push receiver its callbacks directly and checks two things: how registration and
 * unregister results change the "push_pref" preferences and the local API server's device list,
 * and how text messages become notifications. The push helper builds a JSON payload with an alert
 * text and an "idayi" block holding type and qn. It then looks the notification up by tag qn and
 * id qn.hashCode(), so every check depends on that tag-and-id scheme. Each test stops the server
 * afterwards.
 */
package com.velnovo.laoshibang.component.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.idayi.xmpp.XMPPService;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.velnovo.laoshibang.TestNet;
import com.velnovo.laoshibang.ui.activity.AskDetailsActivity;
import com.velnovo.laoshibang.ui.activity.PrimaryActivity;
import com.velnovo.laoshibang.util.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class XGPushMessageReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final XGPushMessageReceiver r = new XGPushMessageReceiver();
	/**
	 * The receiver's own preference file, read back to see which token and bind flag it stored.
	 */
	private final SharedPreferences pref = app.getSharedPreferences("push_pref", Context.MODE_PRIVATE);

	@After
	public void stop() {
		// TestNet.start brings the local API server up, so it is stopped after each test.
		ApiServer.stop();
	}

	private void register(String token) {
		r.onRegisterResult(app, 0, new XGPushRegisterResult(token));
	}

	/**
	 * For type "comment" and qn "5001" the body is
	 * {"aps":{"alert":...},"idayi":{"type":"comment","qn":"5001"}}, and the result is the
	 * notification tagged "5001" with id "5001".hashCode(), or null if none was posted.
	 */
	private Notification push(String type, String tag) {
		r.onTextMessage(app, new XGPushTextMessage("", "{\"aps\":{\"alert\":\"新回复\"},\"idayi\":{\"type\":\""
				+ type + "\",\"qn\":\"" + tag + "\"}}"));
		return shadowOf(nm()).getNotification(tag, tag.hashCode());
	}

	private NotificationManager nm() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void registrationBindsOnceAndUnregisterClears() throws Exception {
		TestNet.start(app);
		register("t1");
		// Binding runs in the background, so the test waits for BINDDEVICES to turn true before
		// reading the stored token.
		TestNet.await(() -> pref.getBoolean("BINDDEVICES", false));
		assertEquals("t1", pref.getString("PUSHTOKEN", null));
		register("t2");
		push("system", "0");
		// Reading with a default of true shows the flag was written as false after the second,
		// different token, not merely missing.
		assertFalse(pref.getBoolean("BINDDEVICES", true));
		// With accessToken removed, the third registration has no user to bind for.
		PreferencesUtil.getSharedPreference(app).edit().remove("accessToken").commit();
		register("t3");
		// There is no condition to wait on, so this waits 300 ms of wall time to let any bind
		// request for t3 reach the server.
		long end = System.currentTimeMillis() + 300;
		TestNet.await(() -> System.currentTimeMillis() > end);
		// The server's private static db JSON is read by reflection; a single device holding t1
		// shows that neither t2 nor t3 was bound.
		Field f = ApiServer.class.getDeclaredField("db");
		f.setAccessible(true);
		JSONArray devices = ((JSONObject) f.get(null)).getJSONArray("devices");
		assertEquals(1, devices.length());
		assertEquals("t1", devices.getJSONObject(0).getString("xingeToken"));
		// A non-zero unregister result leaves the stored token alone, and only result 0 empties
		// the whole preference file.
		r.onUnregisterResult(app, 1);
		assertEquals("t3", pref.getString("PUSHTOKEN", null));
		r.onUnregisterResult(app, 0);
		assertTrue(pref.getAll().isEmpty());
	}

	@Test
	public void commentOpensQuestionAndStartsXmpp() {
		Notification n = push("comment", "5001");
		assertEquals("新回复", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AskDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("5001", i.getStringExtra("msgid"));
		// A second question gets its own notification and pending intent, so its msgid is 5002
		// rather than the first one's extras.
		assertEquals("5002", shadowOf(push("comment", "5002").contentIntent).getSavedIntent().getStringExtra("msgid"));
		Intent s = shadowOf(app).getNextStartedService();
		assertEquals(XMPPService.class.getName(), s.getComponent().getClassName());
		// A comment push also starts XMPPService, with ACTION_TYPE 1.
		assertEquals(1, s.getIntExtra(XMPPService.ACTION_TYPE, 0));
		// A non-JSON body is shown as its raw text, under tag "0", and opens PrimaryActivity.
		r.onTextMessage(app, new XGPushTextMessage("", "你好"));
		n = shadowOf(nm()).getNotification("0", "0".hashCode());
		assertEquals("你好", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(PrimaryActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
