package com.tencent.miniqqmusic.basic.album;

import android.graphics.Bitmap;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

public interface AlbumLoader {

	/**
	 * bitmap is null when no image could be had.
	 */
	void onAlbumLoaded(SongInfo info, Bitmap bitmap);
}
