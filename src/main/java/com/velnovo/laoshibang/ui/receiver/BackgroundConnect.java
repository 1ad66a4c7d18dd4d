/*
 * Handles a tutoring-call broadcast that carries a TutorNotify under "tutor" by matching it
 * against the QaToken saved under objectKey. A worker thread reads the saved token and, when the
 * queue ids match, acts on the notification type. An accept fills the token with voice and room
 * details and opens BackgroundConnectActivity. A reject or cancel deletes the saved token and
 * starts the activity for the "background.no" action. Activity starts are posted to a main-looper
 * handler, and the broadcast is aborted right away, without waiting for the thread.
 */
package com.velnovo.laoshibang.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.idayi.xmpp.qa.TutorNotify;
import com.velnovo.laoshibang.datastructure.QaRoom;
import com.velnovo.laoshibang.datastructure.QaToken;
import com.velnovo.laoshibang.datastructure.VoiceConfig;
import com.velnovo.laoshibang.ui.activity.BackgroundConnectActivity;
import com.velnovo.laoshibang.util.ObjectSerializableUtil;

public class BackgroundConnect extends BroadcastReceiver {
	/**
	 * Key under which the pending QaToken is read and deleted through ObjectSerializableUtil.
	 */
	public static String objectKey="connect";
	private Handler mHandler;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.e("", "-------background receiver");
		mHandler=new Handler(Looper.getMainLooper());
		// The token is read from storage on this worker thread; only the activity starts go back
		// to the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final QaToken qtoken = (QaToken) ObjectSerializableUtil.readObject(
						context, objectKey);
				if (qtoken != null) {
					final TutorNotify notify = intent
							.getParcelableExtra("tutor");
					// A notification for a different queue is ignored and the saved token is left
					// untouched.
					if (qtoken.getQueueNum().equals(
							notify.getQueueId())) {
						switch (notify.getType()) {
						case teacher_accept:
						case student_accept:
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (qtoken.getQueueNum().equals(
											notify.getQueueId())) {
										Intent i = new Intent(context,
												BackgroundConnectActivity.class);
										VoiceConfig vf = new VoiceConfig();
										vf.setIp(notify.getYyIp());
										vf.setPort(notify.getYyPort());
										vf.setVoiceId(notify.getLinkId());
										// Voice server address, port and link id from the
										// notification go into the token before it is passed as
										// the "TOKEN" extra.
										qtoken.setVConfig(vf);
										QaRoom room = new QaRoom();
										room.setMucId(
												notify.getRoomJid());
										room.setStartTime(notify.getTime());
										qtoken.setTutorNum(notify.getRoomId());
										qtoken.setRoom(room);
										i.putExtra("TOKEN", qtoken);
										// Needed because the context here belongs to a receiver,
										// not an activity.
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(i);
									}
								}
							});
							break;
						case teacher_reject:
						case student_reject:
							// After this delete, a later notification for the same queue reads a
							// null token and is ignored.
							ObjectSerializableUtil.deleteObject(context,
									objectKey);
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									context.startActivity(new Intent(
												"com.velnovo.laoshibang.background.no").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}
							});
							
							break;
						case cancel_call_teacher:
						case cancel_teacher_call_back:
							ObjectSerializableUtil.deleteObject(context,
									objectKey);
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									context.startActivity(new Intent(
												"com.velnovo.laoshibang.background.no").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}
							});
							break;
						}
	
					}
				}
			}
		}).start();
		// Runs right after the thread starts, so lower-priority receivers of this ordered
		// broadcast never see it, whatever the thread decides.
		this.abortBroadcast();
	}

}
