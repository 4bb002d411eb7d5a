// Stand-in of the login SDK's reply message (com.tencent.qphone.base.remote.FromServiceMsg).
package com.tencent.qphone.base.remote;

import java.util.HashMap;

public class FromServiceMsg {
	public int appId;
	public String uin;
	public String serviceCmd;
	private byte[] wupBuffer = new byte[0];
	private final HashMap attributes = new HashMap();

	public FromServiceMsg(int appId, String uin, String serviceCmd) {
		this.appId = appId;
		this.uin = uin;
		this.serviceCmd = serviceCmd;
	}

	/** The reply's UniPacket bytes. */
	public byte[] getWupBuffer() {
		return wupBuffer;
	}

	public void putWupBuffer(byte[] buffer) {
		wupBuffer = buffer;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void addAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public String toString() {
		return "FromServiceMsg " + serviceCmd + " uin=" + uin;
	}
}
