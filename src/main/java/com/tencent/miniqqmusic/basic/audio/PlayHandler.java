package com.tencent.miniqqmusic.basic.audio;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the current song could not be played, go on with the next one.
 */
class PlayHandler extends Handler {

	private final QQPlayerService service;

	PlayHandler(QQPlayerService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			service.playNextOnEnd();
		}
	}
}
