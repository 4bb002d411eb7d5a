/*
 * Draws one frame of the looping download-progress text in PluginListAdapter. It disables the four
 * plugin views and shows the progress string plus one to three dots. It then advances pendingIndex
 * and reposts adapter.secondTask after 500 ms.
 */
package com.tencent.padbrowser.ui.widget;

import com.tencent.padbrowser.R;

class ProgressTextRunnable implements Runnable{

	final PluginListAdapter adapter;
	ProgressTextRunnable(PluginListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.yingYongBaoView.setEnabled(false);
		adapter.farmView.setEnabled(false);
		adapter.musicView.setEnabled(false);
		adapter.microblogView.setEnabled(false);
		String loadingTips = adapter.context.getResources().getString(R.string.addnews_plugin_download_load_progress);
		if (adapter.pendingIndex == 0) {
			loadingTips += ".   ";
		}
		if (adapter.pendingIndex == 1) {
			loadingTips += "..  ";
		}
		if (adapter.pendingIndex == 2) {
			loadingTips += "... ";
		}
		adapter.placeholderView.setText(loadingTips);
		// From pendingIndex 2, which shows "... ", the next frame wraps to 0 and shows ".   ".
		adapter.pendingIndex = ++adapter.pendingIndex % 3;
		adapter.placeholderView.postDelayed(adapter.secondTask, 500);
	}

}
