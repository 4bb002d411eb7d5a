// Stand-in of the login SDK's signed-in account (com.tencent.qphone.base.remote.SimpleAccount).
package com.tencent.qphone.base.remote;

import java.util.HashMap;

public class SimpleAccount {
	private final String uin;
	private final String sid;
	private final String nickName;
	private final HashMap attributes = new HashMap();
	private boolean logined;

	public SimpleAccount(String uin, String sid, String nickName) {
		this.uin = uin;
		this.sid = sid;
		this.nickName = nickName;
		this.logined = true;
	}

	public String getUin() {
		return uin;
	}

	/** The session id the sign-in gave. */
	public String getSid() {
		return sid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAttribute(String key) {
		return (String) attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public boolean isLogined() {
		return logined;
	}

	void setLogined(boolean logined) {
		this.logined = logined;
	}
}
