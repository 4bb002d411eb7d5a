package com.tencent.miniqqmusic.basic.audio;

import android.os.Handler;
import android.os.Message;

/**
 * Player events moved to the service's thread: 2 a player error stops playback, 9 a track became
 * ready, so its meta data is sent again.
 */
class EventHandler extends Handler {

	private final QQPlayerService service;

	EventHandler(QQPlayerService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			service.stop();
			service.broadcastState(QQPlayerService.playStateChangedAction, null);
		} else if (msg.what == 9) {
			service.broadcastState(QQPlayerService.metaChangedAction, null);
		}
	}
}
