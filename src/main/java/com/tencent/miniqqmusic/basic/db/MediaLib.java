/*
 * Queries the external audio provider for music rows sorted by title and turns each row into a
 * SongInfo filled from the six COLUMNS. A query error is logged, and the rows already read are
 * still returned.
 */
package com.tencent.miniqqmusic.basic.db;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.util.Vector;

/**
 * Local songs from the MediaStore audio table.
 */
public class MediaLib {

	/**
	 * This order fixes the cursor indexes 0 to 5 read in getSongs, so both must change together.
	 */
	private static final String[] COLUMNS = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.DURATION };

	/**
	 * Music files only, further limited by selection when given. Null when none is found.
	 */
	public static SongInfo[] getSongs(Context context, String selection) {
		String where = MediaStore.Audio.Media.IS_MUSIC + "!=0";
		if (selection != null) {
			where = where + " AND (" + selection + ")";
		}
		Vector songs = new Vector();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, where, null,
					MediaStore.Audio.Media.TITLE);
			while (cursor != null && cursor.moveToNext()) {
				// The MediaStore row id is passed as the second constructor argument.
				SongInfo song = new SongInfo(0, cursor.getLong(0));
				song.setName(cursor.getString(1));
				song.setSinger(cursor.getString(2));
				song.setAlbum(cursor.getString(3));
				song.setFilePath(cursor.getString(4));
				song.setDuration(cursor.getLong(5));
				songs.add(song);
			}
		} catch (Exception e) {
			MusicLog.error("MediaLib", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// An empty result yields null rather than an empty array, so callers must check for null.
		if (songs.isEmpty()) {
			return null;
		}
		SongInfo[] result = new SongInfo[songs.size()];
		songs.copyInto(result);
		return result;
	}
}
