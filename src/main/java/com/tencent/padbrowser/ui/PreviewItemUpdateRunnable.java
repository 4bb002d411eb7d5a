/*
 * Refreshes a preview item from its tab: it sets the tab's thumbnail, then always sets the title
 * to the new-tab string.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;

class PreviewItemUpdateRunnable implements Runnable {
	final PreviewItem previewItem;

	PreviewItemUpdateRunnable(PreviewItem previewitem) {
		super();
		previewItem = previewitem;
	}

	public void run() {
		previewItem.setThumbnail(previewItem.tab.getThumbnail());
		String s = previewItem.context.getString(R.string.new_tab);
		previewItem.setTitle(s);
	}
}
