package com.tencent.padplugins.aikan.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 lays the article pages out again; message 0, sent when that is done, shows them from
 * the first page in place of the placeholder (the container itself starts at page 1).
 */
class ContentHandler extends Handler {
	private final AikanContentView view;

	ContentHandler(AikanContentView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			view.container.setCurrentPage(0);
			view.container.setVisibility(View.VISIBLE);
			view.placeholderView.setVisibility(View.GONE);
			break;
		case 1:
			view.container.removeAllViews();
			view.layoutPages();
			break;
		default:
			break;
		}
	}
}
