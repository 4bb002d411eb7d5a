package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 ends the splash. Message 0, sent as the splash appears, needs nothing more here.
 */
class SplashHandler extends Handler {
	final SplashView splash;

	SplashHandler(SplashView splash) {
		this.splash = splash;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			splash.notifyFinished();
		}
	}
}
