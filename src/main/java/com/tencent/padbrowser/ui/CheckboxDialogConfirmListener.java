package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.padbrowser.engine.AppEngine;

/**
 * Confirm of the reset dialog. The first box puts the settings back to their defaults, the
 * second clears the history, the third the page cache and the cookies.
 */
class CheckboxDialogConfirmListener implements View.OnClickListener {
	final SettingsOptionsView view;
	final CheckBox cb1;
	final CheckBox cb2;
	final CheckBox cb3;
	final MttSubDialog dialog;

	CheckboxDialogConfirmListener(SettingsOptionsView view, CheckBox cb1, CheckBox cb2,
			CheckBox cb3, MttSubDialog dialog) {
		this.view = view;
		this.cb1 = cb1;
		this.cb2 = cb2;
		this.cb3 = cb3;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (cb1.isChecked()) {
			AppEngine.getInstance().getSettingManager().resetToDefaults();
			view.restoreSettings(true);
		}
		if (cb2.isChecked()) {
			view.clearHistory();
		}
		if (cb3.isChecked()) {
			view.clearCacheAndCookies();
		}
		dialog.dismiss();
	}
}
