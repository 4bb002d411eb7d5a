/*
 * Fades the music bar out for every message it receives, whatever its what value or payload.
 */
package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;

class MusicInfoBarHandler extends Handler {
	final MusicInfoBar musicInfoBar;

	MusicInfoBarHandler(MusicInfoBar musicinfobar) {
		super();
		musicInfoBar = musicinfobar;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		musicInfoBar.fadeOut();
	}
}
