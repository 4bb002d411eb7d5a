package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.engine.tab.Tab;

/**
 * Message 0 redraws the preview item of the tab in obj with its current thumbnail and title.
 */
class PreviewViewHandler extends Handler {
	final PreviewView view;

	PreviewViewHandler(PreviewView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Tab tab = (Tab) msg.obj;
			PreviewItem item = (PreviewItem) view.itemMap.get(tab);
			if (tab != null && item != null) {
				item.setThumbnail(tab.getThumbnail());
				item.setTitle(tab.getDisplayTitle());
			}
		}
	}
}
