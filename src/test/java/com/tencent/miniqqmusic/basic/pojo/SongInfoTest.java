/*
 * Fills every field of a SongInfo, sends it through a Parcel and through an Intent extra, and
 * checks that each value comes back; it also checks that the id alone does not make two songs
 * equal.
 */
package com.tencent.miniqqmusic.basic.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongInfoTest {

	@Test
	public void crossesAParcelAndAnIntentWhole() {
		SongInfo song = new SongInfo(2, 1001L);
		song.setName("Morning Light");
		song.setSinger("Lin Qing");
		song.setAlbum("Blue Harbour");
		song.setUrl("http://127.0.0.1/media/1001.mp3");
		song.setFileState(-1);
		song.setDuration(184000L);

		Parcel parcel = Parcel.obtain();
		song.writeToParcel(parcel, 0);
		// The position must be rewound to 0 before reading, or createFromParcel would start
		// reading at the end of the data.
		parcel.setDataPosition(0);
		SongInfo copy = SongInfo.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals(song, copy);
		assertEquals("Morning Light", copy.getTitle());
		assertEquals("Lin Qing", copy.getArtist());
		assertEquals("Blue Harbour", copy.getAlbum());
		assertEquals("http://127.0.0.1/media/1001.mp3", copy.getUrl());
		assertEquals(-1, copy.getFileState());
		assertEquals(184000L, copy.getDuration());
		// No file path was set, so it comes back null.
		assertNull(copy.getFilePath());

		Intent intent = new Intent("x").putExtra("songinfo", song);
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent read = Intent.CREATOR.createFromParcel(p);
		// The class loader lets the extras bundle rebuild the SongInfo when the extra is read.
		read.setExtrasClassLoader(SongInfo.class.getClassLoader());
		assertEquals("Morning Light", ((SongInfo) read.getParcelableExtra("songinfo")).getName());
		p.recycle();

		// The id is the same (1001), but type 0 against type 2 makes the songs unequal.
		assertFalse(song.equals(new SongInfo(0, 1001L)));
	}
}
