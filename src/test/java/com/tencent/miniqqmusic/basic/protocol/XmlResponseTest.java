/*
 * Builds a lyric request and parses lyric and online-list responses. Texts travel as UTF-8 Base64,
 * and the helper b64 produces the expected encoded values. The parse tests also show what each
 * response holds after a failed or incomplete answer.
 */
package com.tencent.miniqqmusic.basic.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.miniqqmusic.basic.online.OnlineListXmlResponse;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.lyric.LyricXmlRequest;
import com.tencent.miniqqmusic.lyric.LyricXmlResponse;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class XmlResponseTest {

	/**
	 * NO_WRAP keeps line breaks out of the encoding, so the expected string can be compared with
	 * the XML in one piece.
	 */
	private static String b64(String s) throws Exception {
		return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
	}

	@Test
	public void requestEncodesOnlyTheTextsMarkedSo() throws Exception {
		LyricXmlRequest request = new LyricXmlRequest();
		request.setGl(1001L);
		request.setMusic("晚风 & <rain>");
		String xml = request.getRequestXml();
		// Only the tail is compared. The music text is Base64-encoded, so the raw & and < never
		// appear in the XML, while cid and gl are written as plain numbers.
		assertEquals(true, xml.endsWith("<root><cid>111</cid><gl>1001</gl><music>" + b64("晚风 & <rain>") + "</music></root>"));
	}

	@Test
	public void lyricIsReadFromItsPathAndDecoded() throws Exception {
		LyricXmlResponse response = new LyricXmlResponse();
		// Only the txt inside an item is taken; the txt directly under body is ignored.
		response.parse(("<root><head><ret>0</ret></head><body><txt>" + b64("outside") + "</txt><item><txt>"
				+ b64("[00:01.00]晚风") + "</txt></item></body></root>").getBytes("UTF-8"));
		assertEquals("[00:01.00]晚风", response.getLyric());
		response.clear();
		assertNull(response.getLyric());
		// A non-zero ret, an answer that is not XML and a call to clear all leave getLyric null,
		// and the bad XML does not throw.
		response.parse("<root><head><ret>1</ret></head><body/></root>".getBytes("UTF-8"));
		assertNull(response.getLyric());
		response.parse("not xml".getBytes("UTF-8"));
		assertNull(response.getLyric());
	}

	@Test
	public void songListKeepsItemOrderAndRejectsAnIncompleteItem() throws Exception {
		// Name, singer and album are Base64-encoded, while id, url and duration are plain.
		String item1 = "<item><id>7</id><name>" + b64("A") + "</name><singer>" + b64("S") + "</singer><album>" + b64("L")
				+ "</album><url>http://127.0.0.1/7.mp3</url><duration>1000</duration></item>";
		String item2 = "<item><id>8</id><name>" + b64("B") + "</name><singer>" + b64("T") + "</singer><album>" + b64("M")
				+ "</album><url>http://127.0.0.1/8.mp3</url><duration>2000</duration></item>";
		OnlineListXmlResponse response = new OnlineListXmlResponse();
		response.parse(("<root><body>" + item1 + item2 + "</body></root>").getBytes("UTF-8"));
		Vector songs = response.getSongs();
		assertEquals(2, songs.size());
		SongInfo second = (SongInfo) songs.elementAt(1);
		// Each parsed song is given type 2.
		assertEquals(2, second.getType());
		assertEquals(8, second.getId());
		assertEquals("B", second.getName());
		assertEquals("T", second.getSinger());
		assertEquals("http://127.0.0.1/8.mp3", second.getUrl());
		assertEquals(2000L, second.getDuration());

		// The single incomplete item makes the whole list null even though item1 is complete; an
		// empty body also yields null, not an empty vector.
		response.parse(("<root><body>" + item1 + "<item><id>9</id></item></body></root>").getBytes("UTF-8"));
		assertNull(response.getSongs());
		response.parse("<root><body/></root>".getBytes("UTF-8"));
		assertNull(response.getSongs());
	}
}
