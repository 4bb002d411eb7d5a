package com.tencent.padbrowser.ui;

import android.view.View;

/**
 * Confirm of the clear-data dialog: clears the history, the page cache and the cookies.
 */
class ConfirmResetListener implements View.OnClickListener {
	final SettingsOptionsView view;
	final MttSubDialog dialog;

	ConfirmResetListener(SettingsOptionsView view, MttSubDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		view.clearHistory();
		view.clearCacheAndCookies();
		dialog.dismiss();
	}
}
