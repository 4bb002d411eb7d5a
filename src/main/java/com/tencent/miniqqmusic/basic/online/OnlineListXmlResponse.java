package com.tencent.miniqqmusic.basic.online;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.protocol.XmlResponse;

import java.util.Vector;

/**
 * Song list answer: one root.body.item per song, with every field present.
 */
public class OnlineListXmlResponse extends XmlResponse {

	private static final String[] paths = new String[] { "root.body.item.id", "root.body.item.name",
			"root.body.item.singer", "root.body.item.album", "root.body.item.url", "root.body.item.duration" };

	public OnlineListXmlResponse() {
		parser.setPaths(paths);
	}

	/**
	 * Online songs (type 2); null when the answer holds none or a field is missing or wrong.
	 */
	public Vector getSongs() {
		Vector ids = parser.getResults(0);
		if (ids.isEmpty()) {
			return null;
		}
		Vector songs = new Vector();
		try {
			for (int i = 0; i < ids.size(); i++) {
				SongInfo song = new SongInfo(2, Long.parseLong((String) ids.elementAt(i)));
				song.setName(decode((String) parser.getResults(1).elementAt(i)));
				song.setSinger(decode((String) parser.getResults(2).elementAt(i)));
				song.setAlbum(decode((String) parser.getResults(3).elementAt(i)));
				song.setUrl((String) parser.getResults(4).elementAt(i));
				song.setDuration(Long.parseLong((String) parser.getResults(5).elementAt(i)));
				songs.add(song);
			}
		} catch (Exception e) {
			return null;
		}
		return songs;
	}
}
