package com.tencent.miniqqmusic.lyric;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

import java.io.File;

/**
 * Lyric files in the lyric directory, one per song: "singer - name.lrc".
 */
public class LyricFile {

	private static LyricFile instance = null;

	public static synchronized LyricFile getInstance() {
		if (instance == null) {
			instance = new LyricFile();
		}
		return instance;
	}

	public String getLyricPath(SongInfo song) {
		StringBuffer name = new StringBuffer();
		if (Util.isValidName(song.getSinger())) {
			name.append(song.getSinger()).append(" - ");
		}
		name.append(song.getName()).append(".lrc");
		return Setting.getInstance().getLyricDir() + com.tencent.miniqqmusic.basic.util.Util.sanitizeFileName(name.toString());
	}

	/**
	 * The saved lyric of the song, or null when there is none.
	 */
	public String readLyric(SongInfo song) {
		byte[] data = com.tencent.miniqqmusic.basic.util.Util.readFileBytes(new File(getLyricPath(song)));
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}
}
