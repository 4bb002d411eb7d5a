package com.tencent.padbrowser.engine.qqaccount;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the edit text's replace listener of each change of the account text.
 */
class AccountTextWatcher implements TextWatcher {
	final QQAccountInputEditText editText;

	AccountTextWatcher(QQAccountInputEditText editText) {
		this.editText = editText;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (editText.textReplaceListener != null) {
			editText.textReplaceListener.onTextReplaced(s);
		}
	}
}
