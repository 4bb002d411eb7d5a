package com.tencent.miniqqmusic.basic.protocol;

import android.util.Base64;

/**
 * Answer of the music server. Subclasses give the parser the dotted element paths they read
 * ("root.body.item.txt"); encoded texts go through decode.
 */
public class XmlResponse {

	protected XmlPathParser parser = new XmlPathParser();

	public void parse(byte[] data) {
		parser.parse(data);
	}

	public String decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public void clear() {
		parser.clear();
	}
}
