/*
 * Builds the album image query: each setter appends one more parameter after cid 112. Text values
 * are sent Base64-encoded, while the numeric album id is not.
 */
package com.tencent.miniqqmusic.basic.protocol;

/**
 * Album image query (cid 112).
 */
public class AlbumXmlRequest extends XmlRequest {

	public AlbumXmlRequest() {
		addParam("cid", 112);
	}

	public void setAlbum(int albumId) {
		addParam("albumid", albumId);
	}

	public void setAlbum(String album) {
		addParam("album", album, true);
	}

	public void setSinger(String singer) {
		addParam("singer", singer, true);
	}

	public void setSongName(String name) {
		addParam("songname", name, true);
	}

	public String toXml() {
		return getRequestXml();
	}
}
