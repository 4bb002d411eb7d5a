/*
 * Reads a lyric from an XML reply: the parser is pointed at root.body.item.txt, and getLyric
 * decodes the first result.
 */
package com.tencent.miniqqmusic.lyric;

import com.tencent.miniqqmusic.basic.protocol.XmlResponse;

public class LyricXmlResponse extends XmlResponse {

	private static String[] paths;
	
	//获取歌词
	public LyricXmlResponse() {
		if (paths == null) {
			paths = new String[]{"root.body.item.txt"};
		}
		parser.setPaths(paths);
	}

	public String getLyric() {
		return decode(parser.getResult(0));
	}
}
