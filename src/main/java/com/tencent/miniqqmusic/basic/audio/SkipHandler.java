/*
 * Sets the service's skipAllowed flag on message 0, holding the service's monitor so code that
 * synchronizes on the service sees the change.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 allows the next skip.
 */
class SkipHandler extends Handler {

	private final QQPlayerService service;

	SkipHandler(QQPlayerService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			synchronized (service) {
				service.skipAllowed = true;
			}
		}
	}
}
