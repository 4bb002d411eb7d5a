/*
 * PopupWindow calls this whenever the popup closes, whether or not a row was chosen, so the
 * highlight is cleared in every case.
 */
package com.tencent.padbrowser.ui;

import android.widget.PopupWindow;

/**
 * Unmarks the settings row the popup was opened from.
 */
class FontSizeDismissListener implements PopupWindow.OnDismissListener {
	final SettingSubItemPopManager manager;
	final SettingsOptionsView optionsView;
	/**
	 * Id of the settings row to unmark, fixed when the listener is made.
	 */
	final int rowId;

	FontSizeDismissListener(SettingSubItemPopManager manager, SettingsOptionsView optionsView, int rowId) {
		this.manager = manager;
		this.optionsView = optionsView;
		this.rowId = rowId;
	}

	public void onDismiss() {
		optionsView.clearRowSelection(rowId);
	}
}
