package com.tencent.padbrowser.ui;

import android.view.View;

/**
 * A tap on an app cell opens the app's page; the cell's tag is the app's index.
 */
class AppCenterClickListener implements View.OnClickListener {
	final AppCenterView view;

	AppCenterClickListener(AppCenterView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.launchApp(((Integer) v.getTag()).intValue());
	}
}
