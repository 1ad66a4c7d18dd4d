/*
 * Drives the BackgroundConnect receiver with ordered broadcasts carrying a TutorNotify. It checks
 * which activity is started and whether the QaToken saved under BackgroundConnect.objectKey
 * survives. Each test begins with a token for queue q1 saved by saveToken. A notice for another
 * queue must be ignored, an accept opens the connect screen with the notice's fields copied into
 * the token, and a reject or cancel deletes the saved token.
 */
package com.velnovo.laoshibang.ui.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.idayi.xmpp.qa.TutorNotify;
import com.idayi.xmpp.qa.TutorNotify.NotifyType;
import com.velnovo.laoshibang.TestNet;
import com.velnovo.laoshibang.datastructure.QaToken;
import com.velnovo.laoshibang.ui.activity.BackgroundConnectActivity;
import com.velnovo.laoshibang.ui.activity.BackgroundNoActivity;
import com.velnovo.laoshibang.util.ObjectSerializableUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundConnectTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A one-element array lets the lambda in next store the intent it found, since a lambda cannot
	 * assign a local variable.
	 */
	private final Intent[] started = new Intent[1];

	@Before
	public void saveToken() {
		QaToken t = QaToken.allocate();
		t.setQueueNum("q1");
		ObjectSerializableUtil.saveObject(app, BackgroundConnect.objectKey, t);
	}

	private void notice(NotifyType type, String queue) {
		app.sendOrderedBroadcast(new Intent(app, BackgroundConnect.class).putExtra("tutor",
				new TutorNotify(type, queue, "10.0.0.1", "8000", "link7", "room@muc", "1433150000", "88")), null);
	}

	private Intent next() throws Exception {
		TestNet.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void acceptOpensConnectScreen() throws Exception {
		notice(NotifyType.teacher_accept, "q1");
		Intent i = next();
		assertEquals(BackgroundConnectActivity.class.getName(), i.getComponent().getClassName());
		QaToken t = (QaToken) i.getSerializableExtra("TOKEN");
		assertEquals("10.0.0.1 8000 link7 room@muc 1433150000 88", t.getVConfig().getIp() + " "
				+ t.getVConfig().getPort() + " " + t.getVConfig().getVoiceId() + " " + t.getRoom().getMucId()
				+ " " + t.getRoom().getStartTime() + " " + t.getTutorNum());
	}

	@Test
	public void rejectAndCancelDeleteTokenOtherQueueIgnored() throws Exception {
		// With checkActivities on, Robolectric makes startActivity fail for an intent no activity
		// can handle, so the reject intent must resolve.
		shadowOf(app).checkActivities(true);
		notice(NotifyType.student_reject, "q2");
		long end = System.currentTimeMillis() + 300;
		TestNet.await(() -> System.currentTimeMillis() > end);
		// A notice for q2 does not match the saved token's queue q1. After 300 ms nothing has been
		// started and the token is still stored.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNotNull(ObjectSerializableUtil.readObject(app, BackgroundConnect.objectKey));
		notice(NotifyType.teacher_reject, "q1");
		Intent no = next();
		assertEquals(BackgroundNoActivity.class.getName(),
				app.getPackageManager().resolveActivity(no, 0).activityInfo.name);
		assertFalse(Robolectric.buildActivity(BackgroundNoActivity.class, no).setup().get().isFinishing());
		assertNull(ObjectSerializableUtil.readObject(app, BackgroundConnect.objectKey));
		saveToken();
		notice(NotifyType.cancel_call_teacher, "q1");
		assertEquals(no.getAction(), next().getAction());
		assertNull(ObjectSerializableUtil.readObject(app, BackgroundConnect.objectKey));
	}
}
