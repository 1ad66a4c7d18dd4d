// Stand-in for the tutoring messaging (XMPP) client library's background service. No messaging server
// exists here: the service only stays started and logs the action type it was started with.
package com.idayi.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class XMPPService extends Service {
	public static final String ACTION_TYPE = "action_type";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("XMPPService", "start, action type " + (intent == null ? -1 : intent.getIntExtra(ACTION_TYPE, -1)));
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
