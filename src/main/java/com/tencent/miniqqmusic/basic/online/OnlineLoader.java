package com.tencent.miniqqmusic.basic.online;

import java.util.Vector;

public interface OnlineLoader {

	/**
	 * result 0 is success; songs holds SongInfo items.
	 */
	void onListLoaded(int result, int listType, Vector songs);
}
