package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 opens the suggestions once the edit box has focus again.
 */
class DelayedShowHandler extends Handler {
	final AutoCompleteEditText edit;

	DelayedShowHandler(AutoCompleteEditText edit) {
		this.edit = edit;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && edit.hasFocus() && edit.hasWindowFocus()) {
			edit.showDropDown();
		}
	}
}
