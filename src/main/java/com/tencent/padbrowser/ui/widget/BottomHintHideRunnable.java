/*
 * Posted by BottomHintBar for auto hide; running it sets the bar to GONE.
 */
package com.tencent.padbrowser.ui.widget;

import android.view.View;

class BottomHintHideRunnable implements Runnable {
	final BottomHintBar bar;

	BottomHintHideRunnable(BottomHintBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		bar.setVisibility(View.GONE);
	}
}
