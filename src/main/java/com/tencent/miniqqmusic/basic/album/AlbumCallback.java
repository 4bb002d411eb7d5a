/*
 * Handles the answer to an album request for one song. On success it parses the image name and
 * address, builds the local path and queues a split download that reports to owner.splitListener,
 * carrying the song and path in its extras. Every other outcome ends in owner.notifyLoadFailed for
 * that song.
 */
package com.tencent.miniqqmusic.basic.album;

import android.os.Bundle;

import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.net.ICallbackListener;
import com.tencent.miniqqmusic.basic.net.RequestMsg;
import com.tencent.miniqqmusic.basic.net.ResponseMsg;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;

/**
 * Reads the album answer (image name and address) and downloads the image into the album
 * directory; the download ends in AlbumCallbackListener.
 */
class AlbumCallback extends ICallbackListener.Stub {

	final AlbumLoadManager owner;

	AlbumCallback(AlbumLoadManager manager) {
		owner = manager;
	}

	public void onStateChanged(int state) {
	}

	public void onResult(int result, ResponseMsg msg) {
		Bundle extras = msg.getExtras();
		// Without a SongInfo there is no song to report, so the answer is dropped with no failure
		// notice.
		if (extras == null || !(extras.get("ALBUM_SONGINFO") instanceof SongInfo)) {
			return;
		}
		SongInfo info = (SongInfo) extras.get("ALBUM_SONGINFO");
		// Parsing and queueing both happen while owner.lock is held.
		synchronized (owner.lock) {
			try {
				if (result == 0 && msg.getData() != null && HttpEngine.service != null) {
					AlbumXmlResponse response = new AlbumXmlResponse();
					response.parse(msg.getData());
					String name = response.getName();
					String url = response.getUrl();
					if (name != null && name.length() > 0 && url != null && url.length() > 0) {
						String path = AlbumLoadManager.buildAlbumPath(name);
						Bundle bundle = new Bundle();
						bundle.putParcelable("ALBUM_SONGINFO", info);
						bundle.putString("ALBUM_PATH", path);
						RequestMsg download = new RequestMsg(url, null);
						download.setExtras(bundle);
						HttpEngine.service.sendSplitRequest(download, path, owner.splitListener);
						// Returning here skips the failure notice; the download listener reports
						// the outcome instead.
						return;
					}
				}
			} catch (Exception e) {
				MusicLog.error("AlbumManager", e);
			}
			// Reached on a non-zero result, missing data or download service, an empty name or
			// address, or an exception.
			owner.notifyLoadFailed(info);
		}
	}
}
