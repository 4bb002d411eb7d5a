/*
 * Parses LRC-style lyric text into timed lines, then checks which line LyricManager picks at a
 * given play time. LyricManager holds its parser and offset statically, so the last test resets
 * both when it ends.
 */
package com.tencent.miniqqmusic.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LyricParserTest {

	/**
	 * The raw list is cast to LineLyric so that its fields can be read.
	 */
	private static String text(ArrayList lines, int i) {
		return ((LineLyric) lines.get(i)).text;
	}

	private static long time(ArrayList lines, int i) {
		return ((LineLyric) lines.get(i)).time;
	}

	@Test
	public void parsesSharedTagsSortsByTimeAndSkipsBadTags() {
		LyricParser parser = new LyricParser();
		// Worked result: shared at 5500 (".50" is 500 ms) and again at 60000, then a at 10000, b
		// at 12000 and second at 20000. Lines are dropped for the ti tag, for 61 seconds, for the
		// three-digit fraction and for the empty text at 40 s, which leaves five lines.
		assertTrue(parser.parse("[ti:Song]\n[00:20.00]second\n[00:05.50][01:00]shared\n[00:61.00]bad seconds\n"
				+ "[00:30.100]bad hundredths\n[00:40.00]\n[00:10]a[00:12]b"));
		ArrayList lines = parser.getLines();
		assertEquals(5, lines.size());
		assertEquals(5500, time(lines, 0));
		assertEquals("shared", text(lines, 0));
		assertEquals("a", text(lines, 1));
		assertEquals(12000, time(lines, 2));
		assertEquals("b", text(lines, 2));
		assertEquals("second", text(lines, 3));
		assertEquals(60000, time(lines, 4));
		// Blank input returns false and also clears the lines parsed before.
		assertFalse(parser.parse("   "));
		assertEquals(0, parser.getLines().size());
	}

	@Test
	public void readsOffsetTag() {
		LyricParser parser = new LyricParser();
		parser.parse("[offset:500]\n[00:01.00]x");
		assertEquals(500, parser.getOffset());
		assertEquals(1, parser.getLines().size());
	}

	@Test
	public void findsTheLineShownAtATime() {
		LyricManager.parser.parse("[00:01.00]one\n[00:05.00]two\n[00:09.00]three");
		LyricManager.setOffset(0);
		LyricManager manager = LyricManager.getInstance();
		assertEquals(0, manager.findLineIndex(0));
		assertEquals(0, manager.findLineIndex(5000));
		assertEquals(1, manager.findLineIndex(5001));
		assertEquals(2, manager.findLineIndex(60000));
		LyricManager.setOffset(1000);
		assertEquals(1, manager.findLineIndex(4500));
		LyricManager.setOffset(0);
		LyricManager.parser.clear();
		// With the lines cleared, the index falls back to 0.
		assertEquals(0, manager.findLineIndex(3000));
	}
}
