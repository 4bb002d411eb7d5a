/*
 * Builds a PlayList through the player service so that one numbered play mode is in force, then
 * checks where moveNext and movePrevious leave the current index. With moveNext(true) the mode's
 * own end-of-song rule applies; with moveNext(false) the list steps on even in modes that would
 * stop or repeat. The last test edits the list and checks that the current song is kept.
 */
package com.tencent.miniqqmusic.basic.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

/**
 * Next and previous of the play list in each play mode of the service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

	/**
	 * The service is created only to set its play mode. The songs are type 0 with ids 100, 101 and
	 * so on, and start is the index moved to; the shuffle test passes -1 and then relies on
	 * startsRandom to pick the first song.
	 */
	private static PlayList listInMode(int mode, int size, int start) {
		QQPlayerService service = new QQPlayerService();
		service.setPlayMode(mode);
		SongInfo[] songs = new SongInfo[size];
		for (int i = 0; i < size; i++) {
			songs[i] = new SongInfo(0, 100 + i);
		}
		service.playList.setSongs(songs);
		service.playList.moveTo(start);
		return service.playList;
	}

	@Test
	public void repeatWrapsAtBothEnds() {
		// Mode 13, three songs, at index 2: next wraps to 0, and previous from 0 wraps back to 2.
		PlayList list = listInMode(13, 3, 2);
		list.moveNext(true);
		assertEquals(0, list.getCurrentIndex());
		list.movePrevious();
		assertEquals(2, list.getCurrentIndex());
	}

	@Test
	public void withoutRepeatTheListEndsAndPreviousStaysOnFirst() {
		// In mode 12 a skip from 1 reaches 2; the automatic step off the last song leaves no
		// current song, and previous on index 0 stays at 0.
		PlayList list = listInMode(12, 3, 1);
		list.moveNext(false);
		assertEquals(2, list.getCurrentIndex());
		list.moveNext(true);
		assertFalse(list.hasCurrent());
		list = listInMode(12, 3, 0);
		list.movePrevious();
		assertEquals(0, list.getCurrentIndex());
	}

	@Test
	public void singleStopsOrRepeatsTheSongButUserSkipsStillMove() {
		// Mode 10 ends at the last song like mode 12, while mode 11 keeps index 1 on the automatic
		// step but moves to 2 on a skip.
		PlayList list = listInMode(10, 3, 1);
		list.moveNext(false);
		assertEquals(2, list.getCurrentIndex());
		list.moveNext(true);
		assertFalse(list.hasCurrent());
		list = listInMode(11, 3, 1);
		list.moveNext(true);
		assertEquals(1, list.getCurrentIndex());
		list.moveNext(false);
		assertEquals(2, list.getCurrentIndex());
	}

	@Test
	public void shufflePlaysEverySongOnceThenEndsOrGoesOnWithRepeat() {
		PlayList list = listInMode(14, 6, -1);
		assertTrue(list.startsRandom());
		// seen.add fails on a repeated index, so the loop proves that no song comes twice before
		// hasCurrent turns false.
		HashSet seen = new HashSet();
		while (list.hasCurrent()) {
			assertTrue(seen.add(list.getCurrentIndex()));
			list.moveNext(true);
		}
		assertEquals(6, seen.size());

		// In mode 15, twenty automatic steps over six songs never run out; then previous followed
		// by a skip returns to the same index, so shuffle keeps the order it played.
		list = listInMode(15, 6, 0);
		for (int i = 0; i < 20; i++) {
			list.moveNext(true);
			assertTrue(list.hasCurrent());
		}
		int before = list.getCurrentIndex();
		list.movePrevious();
		list.moveNext(false);
		assertEquals(before, list.getCurrentIndex());
	}

	@Test
	public void listChangesKeepTheCurrentSong() {
		// Mode 12, four songs, at index 2. Removing index 0 returns false and shifts the current
		// song to 1; adding one song at 0 brings it back to 2. Setting the same songs returns
		// false. A new two-song list holding the current song returns true and puts it at 1, and
		// removing that song clears the current one.
		PlayList list = listInMode(12, 4, 2);
		SongInfo current = list.getCurrent();
		assertFalse(list.removeAt(0));
		assertEquals(current, list.getCurrent());
		list.addSongs(new SongInfo[] { new SongInfo(2, 7) }, 0);
		assertEquals(2, list.getCurrentIndex());
		assertFalse(list.setSongs(list.getSongs()));
		assertTrue(list.setSongs(new SongInfo[] { new SongInfo(0, 1), current }));
		assertEquals(1, list.getCurrentIndex());
		assertTrue(list.removeAt(1));
		assertFalse(list.hasCurrent());
	}
}
