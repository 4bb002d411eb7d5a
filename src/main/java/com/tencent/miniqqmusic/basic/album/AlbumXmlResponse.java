package com.tencent.miniqqmusic.basic.album;

import com.tencent.miniqqmusic.basic.protocol.XmlResponse;

/**
 * Album answer: the image name (encoded) and the image address.
 */
class AlbumXmlResponse extends XmlResponse {

	private static final String[] paths = new String[] { "root.body.item.name", "root.body.item.url" };

	AlbumXmlResponse() {
		parser.setPaths(paths);
	}

	String getName() {
		return decode(parser.getResult(0));
	}

	String getUrl() {
		return parser.getResult(1);
	}
}
