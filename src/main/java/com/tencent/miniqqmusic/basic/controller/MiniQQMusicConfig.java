package com.tencent.miniqqmusic.basic.controller;

import com.tencent.miniqqmusic.basic.online.OnlineList;

import java.util.Hashtable;

/**
 * Settings of the mini player and the online lists by list type (2000 downloads of the user, 3001,
 * 3002, 3003 online lists).
 */
public class MiniQQMusicConfig {

	public static String actionSuffix = "";

	public static int albumWidth = 150;

	public static int albumHeight = 150;

	public static boolean alwaysLoadAlbum = false;

	private static Hashtable onlineLists = new Hashtable();

	static {
		update();
	}

	public static String getActionSuffix() {
		return actionSuffix;
	}

	/**
	 * Called after the user changed: every online list starts again empty.
	 */
	public static synchronized void update() {
		onlineLists.clear();
		onlineLists.put(2000, new OnlineList());
		onlineLists.put(3001, new OnlineList());
		onlineLists.put(3002, new OnlineList());
		onlineLists.put(3003, new OnlineList());
	}

	public static int getAlbumWidth() {
		return albumWidth;
	}

	public static int getAlbumHeight() {
		return albumHeight;
	}

	public static boolean useExternalStorage() {
		return true;
	}

	public static boolean alwaysLoadAlbum() {
		return alwaysLoadAlbum;
	}

	public static boolean isListLoading(int listType) {
		OnlineList list = getOnlineList(listType);
		return list != null && list.isLoading();
	}

	public static synchronized OnlineList getOnlineList(int listType) {
		return (OnlineList) onlineLists.get(listType);
	}
}
