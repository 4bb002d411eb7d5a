/*
 * Runnable that, when run, has the tab draw its thumbnail from the stored view.
 */
package com.tencent.padbrowser.engine.tab;

import android.view.View;

class TabViewRemovalTask implements Runnable {

	final Tab tab;
	final View view;

	TabViewRemovalTask(Tab tab, View view) {
		this.tab = tab;
		this.view = view;
	}

	@Override
	public void run() {
		tab.drawThumbnail(view);
	}
}
