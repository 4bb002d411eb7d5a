/*
 * Builds the lyric XML request by adding named parameters to XmlRequest: cid is fixed at 111 by
 * the constructor, and gt, gl, music, singer and album come through setters.
 */
package com.tencent.miniqqmusic.lyric;

import com.tencent.miniqqmusic.basic.protocol.XmlRequest;

/**
 * 歌词 http req
 *
 */
public class LyricXmlRequest extends XmlRequest {

	public LyricXmlRequest() {
		addParam("cid", 111);
	}

	public void setGt(int gt) {
		addParam("gt", gt);
	}

	public void setGl(long gl) {
		addParam("gl", gl);
	}

	public void setMusic(String music) {
		addParam("music", music, true);
	}

	public void setSinger(String singer) {
		addParam("singer", singer, true);
	}

	public void setAlbum(String album) {
		addParam("album", album, true);
	}
}
