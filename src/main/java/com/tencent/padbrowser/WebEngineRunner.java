package com.tencent.padbrowser;

import com.tencent.padbrowser.engine.AppEngine;

/**
 * Sends the first-use statistics off the main thread when the first session stops.
 */
class WebEngineRunner extends Thread {
	final MainActivity activity;

	WebEngineRunner(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppEngine.getInstance().getWupManager().sendStat(false);
	}
}
