/*
 * Starts the loading animation on the clicked row. It resets pendingIndex to 0, points
 * placeholderView at the row's text view, posts firstTask at once and posts thirdTask after 1600
 * ms.
 */
package com.tencent.padbrowser.ui.widget;

import android.view.View;
import android.widget.TextView;

import com.tencent.padbrowser.R;

class RestartLoadingClickListener implements View.OnClickListener {

	final PluginListAdapter adapter;

	RestartLoadingClickListener(PluginListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.pendingIndex = 0;
		adapter.placeholderView = (TextView) view.findViewById(R.id.row_textview);
		adapter.placeholderView.post(adapter.firstTask);
		adapter.placeholderView.postDelayed(adapter.thirdTask, 1600);
	}
}
