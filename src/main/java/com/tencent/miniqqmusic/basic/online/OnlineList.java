/*
 * Shared state of one online song list: its last loaded songs and a loading flag, each read and
 * written under the object's lock.
 */
package com.tencent.miniqqmusic.basic.online;

import java.util.Vector;

public class OnlineList {

	private Vector songs;
	private boolean loading;

	public synchronized Vector getSongs() {
		return songs;
	}

	public synchronized void setSongs(Vector songs) {
		this.songs = songs;
	}

	public synchronized boolean isLoading() {
		return loading;
	}

	public synchronized void setLoading(boolean loading) {
		this.loading = loading;
	}
}
