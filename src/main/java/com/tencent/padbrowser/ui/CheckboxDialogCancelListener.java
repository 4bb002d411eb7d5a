/*
 * Cancel button of a checkbox dialog: it only dismisses the dialog, so nothing the boxes mark is
 * applied.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class CheckboxDialogCancelListener implements View.OnClickListener {
	final SettingsOptionsView view;
	final MttSubDialog dialog;

	CheckboxDialogCancelListener(SettingsOptionsView view, MttSubDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
