package com.tencent.miniqqmusic.basic.session;

import android.content.Context;

/**
 * Holds the session of the mini player. The music server's address is the static serverUrl
 * setting.
 */
public class SessionManager {

	public static String serverUrl = System.getProperty("miniqqmusic.server.url");

	private static SessionManager instance = null;

	public Session session = null;

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public static synchronized void reset() {
		instance = null;
	}

	public void init(Context context) {
		session = new Session();
	}
}
