// Stand-in for the tutoring messaging (XMPP) client library's background service. No messaging server
// exists here: the service does nothing.
package com.idayi.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPPService extends Service {
	public static final String ACTION_TYPE = "action_type";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
