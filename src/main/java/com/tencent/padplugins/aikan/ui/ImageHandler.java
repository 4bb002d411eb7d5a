package com.tencent.padplugins.aikan.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Brings the picture-loaded callback onto the view's thread: message 0 loads the image again,
 * now from the cache.
 */
class ImageHandler extends Handler {
	private final AikanImageView view;

	ImageHandler(AikanImageView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			view.loadImage();
		}
	}
}
