package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 shows the delete zone's next frame, message 1 scrolls the quick links on.
 */
class ScrollHandler extends Handler {
	final QuickLinkDeleteZone zone;

	ScrollHandler(QuickLinkDeleteZone zone) {
		this.zone = zone;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			zone.advanceFrame();
			break;
		case 1:
			zone.initAnimations();
			break;
		}
	}
}
