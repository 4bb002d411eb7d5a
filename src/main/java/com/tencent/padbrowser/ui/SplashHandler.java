package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.engine.AppEngine;

/**
 * Message 0, sent as the splash appears, starts the engine behind it; message 1 ends the splash.
 */
class SplashHandler extends Handler {
	final SplashView splash;

	SplashHandler(SplashView splash) {
		this.splash = splash;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			AppEngine engine = AppEngine.getInstance();
			if (!engine.isInitialized()) {
				engine.initSettings(splash.getContext());
				engine.init(this);
			}
		} else if (msg.what == 1) {
			splash.notifyFinished();
		}
	}
}
