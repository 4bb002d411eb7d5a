/*
 * Reads the server URL from SessionManager on each call, and returns the album folder with one
 * trailing slash removed, so "a/b/" gives "a/b".
 */
package com.tencent.miniqqmusic.basic.session;

import com.tencent.miniqqmusic.lyric.Setting;

public class Session {

	public String getServerUrl() {
		return SessionManager.serverUrl;
	}

	public String getAlbumDir() {
		String dir = Setting.getInstance().getAlbumDir();
		return dir.endsWith("/") ? dir.substring(0, dir.length() - 1) : dir;
	}
}
