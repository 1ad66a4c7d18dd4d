/*
 * The address and id of a voice channel, all kept as strings, port included.
 * BackgroundConnectActivity prints them as ip:port followed by voiceId. It is Serializable, so it
 * can travel inside a serialized token.
 */
package com.velnovo.laoshibang.datastructure;

import java.io.Serializable;

public class VoiceConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ip;
	private String port;
	private String voiceId;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getVoiceId() {
		return voiceId;
	}

	public void setVoiceId(String voiceId) {
		this.voiceId = voiceId;
	}
}
