package com.tencent.padbrowser.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The add button of the dialog is usable only while the typed address is not blank.
 */
class SearchTextWatcher implements TextWatcher {
	final AddQuickLinkDialog dialog;

	SearchTextWatcher(AddQuickLinkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		dialog.confirmButton.setEnabled(s.toString().trim().length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
