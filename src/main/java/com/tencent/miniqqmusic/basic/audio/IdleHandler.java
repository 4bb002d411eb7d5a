package com.tencent.miniqqmusic.basic.audio;

import android.os.Handler;
import android.os.Message;

/**
 * The idle timeout: the service stops itself when nothing plays and nobody is bound.
 */
class IdleHandler extends Handler {

	private final QQPlayerService service;

	IdleHandler(QQPlayerService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!service.isPlaying() && !service.bound) {
			service.stopSelf(service.startId);
		}
	}
}
