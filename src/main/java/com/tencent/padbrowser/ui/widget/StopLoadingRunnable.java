/*
 * Ends the loading animation. It removes any pending firstTask and secondTask frames from
 * placeholderView and re-enables the four plugin views. It then sends message 62 to the main
 * handler, with the placeholder's tag as obj.
 */
package com.tencent.padbrowser.ui.widget;

import android.os.Message;

import com.tencent.padbrowser.engine.AppEngine;

class StopLoadingRunnable implements Runnable{

	final PluginListAdapter adapter;
	StopLoadingRunnable(PluginListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.placeholderView.removeCallbacks(adapter.firstTask);
		adapter.placeholderView.removeCallbacks(adapter.secondTask);
		adapter.yingYongBaoView.setEnabled(true);
		adapter.farmView.setEnabled(true);
		adapter.musicView.setEnabled(true);
		adapter.microblogView.setEnabled(true);
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(62);
		msg.obj = adapter.placeholderView.getTag();
		msg.sendToTarget();
	}

}
