/*
 * Sends the song list query for one list type and, when the answer parses, stores the songs in
 * that type's OnlineList before telling the OnlineLoader. A single manager is shared through
 * getInstance; reset drops it so the next call builds a new one. The request is built as XML,
 * posted to the session's server URL through HttpEngine.service, and answered later in the
 * callback, so requestList returns before any songs arrive.
 */
package com.tencent.miniqqmusic.basic.online;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.controller.QQController;
import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.net.ICallbackListener;
import com.tencent.miniqqmusic.basic.net.RequestMsg;
import com.tencent.miniqqmusic.basic.net.ResponseMsg;
import com.tencent.miniqqmusic.basic.protocol.XmlRequest;
import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.util.Vector;

/**
 * Fetches the online song lists (cid 113) and keeps them in their OnlineList.
 */
public class OnlineLoadManager {

	private static OnlineLoadManager instance = null;

	public static synchronized OnlineLoadManager getInstance() {
		if (instance == null) {
			instance = new OnlineLoadManager();
		}
		return instance;
	}

	public static synchronized void reset() {
		instance = null;
	}

	/**
	 * Returns false when no request was sent: unknown list, list already loading, or no engine.
	 */
	public boolean requestList(final int listType, final OnlineLoader loader, boolean forceReload) {
		final OnlineList list = MiniQQMusicConfig.getOnlineList(listType);
		if (list == null || list.isLoading() || HttpEngine.service == null) {
			return false;
		}
		XmlRequest request = new XmlRequest();
		// cid is added first, so it leads the root element; only list type 2000 also adds the uin
		// taken from QQController.
		request.addParam("cid", 113);
		request.addParam("type", listType);
		if (listType == 2000) {
			request.addParam("uin", QQController.getInstance().getUserId());
		}
		try {
			// If init has not yet created the session, getServerUrl is called on null here and the
			// exception is caught below, so the method returns false.
			RequestMsg msg = new RequestMsg(SessionManager.getInstance().session.getServerUrl(), request.getRequestXml());
			HttpEngine.service.sendRequest(msg, new ICallbackListener.Stub() {
				public void onStateChanged(int state) {
				}

				public void onResult(int result, ResponseMsg response) {
					Vector songs = null;
					if (result == 0 && response.getData() != null) {
						OnlineListXmlResponse parsed = new OnlineListXmlResponse();
						parsed.parse(response.getData());
						songs = parsed.getSongs();
					}
					// On any failure the list keeps its earlier songs, and the loader gets result
					// 1 with null songs.
					if (songs != null) {
						list.setSongs(songs);
					}
					loader.onListLoaded(songs != null ? 0 : 1, listType, songs);
				}
			});
		} catch (Exception e) {
			MusicLog.error("OnlineLoadManager", e);
			return false;
		}
		return true;
	}
}
