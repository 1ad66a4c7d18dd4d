// Stand-in for the tutoring messaging (XMPP) client library's tutor notice: the answer to a call request
// (accepted, rejected or cancelled) with the voice server and room of the session.
package com.idayi.xmpp.qa;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one notice's fields unchanged. writeToParcel writes the type's name and then the seven
 * strings in field order, and CREATOR reads them back in that same order, so the two lists must
 * change together.
 */
public class TutorNotify implements Parcelable {

	public enum NotifyType {
		teacher_accept, student_accept, teacher_reject, student_reject, cancel_call_teacher, cancel_teacher_call_back
	}

	private final NotifyType type;
	private final String queueId;
	private final String yyIp;
	private final String yyPort;
	private final String linkId;
	private final String roomJid;
	private final String time;
	private final String roomId;

	public TutorNotify(NotifyType type, String queueId, String yyIp, String yyPort, String linkId,
			String roomJid, String time, String roomId) {
		this.type = type;
		this.queueId = queueId;
		this.yyIp = yyIp;
		this.yyPort = yyPort;
		this.linkId = linkId;
		this.roomJid = roomJid;
		this.time = time;
		this.roomId = roomId;
	}

	public NotifyType getType() {
		return type;
	}

	public String getQueueId() {
		return queueId;
	}

	public String getYyIp() {
		return yyIp;
	}

	public String getYyPort() {
		return yyPort;
	}

	public String getLinkId() {
		return linkId;
	}

	public String getRoomJid() {
		return roomJid;
	}

	public String getTime() {
		return time;
	}

	public String getRoomId() {
		return roomId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type.name());
		dest.writeString(queueId);
		dest.writeString(yyIp);
		dest.writeString(yyPort);
		dest.writeString(linkId);
		dest.writeString(roomJid);
		dest.writeString(time);
		dest.writeString(roomId);
	}

	public static final Creator<TutorNotify> CREATOR = new Creator<TutorNotify>() {
		@Override
		public TutorNotify createFromParcel(Parcel in) {
			return new TutorNotify(NotifyType.valueOf(in.readString()), in.readString(),
					in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
					in.readString());
		}

		@Override
		public TutorNotify[] newArray(int size) {
			return new TutorNotify[size];
		}
	};
}
