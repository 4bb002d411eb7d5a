/*
 * Starts the download-progress animation on the clicked row. It resets pendingIndex to 0, targets
 * the row's text view, posts secondTask at once and posts thirdTask after 1600 ms.
 */
package com.tencent.padbrowser.ui.widget;

import android.view.View;
import android.widget.TextView;

import com.tencent.padbrowser.R;

class StartLoadingClickListener implements View.OnClickListener{

	final PluginListAdapter adapter;
	StartLoadingClickListener(PluginListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.pendingIndex = 0;
		adapter.placeholderView = (TextView) view.findViewById(R.id.row_textview);
		adapter.placeholderView.post(adapter.secondTask);
		adapter.placeholderView.postDelayed(adapter.thirdTask, 1600);
	}
}
