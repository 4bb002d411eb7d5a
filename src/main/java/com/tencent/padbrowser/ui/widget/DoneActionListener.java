/*
 * Saves the dialog's current input when the keyboard sends the Done action.
 */
package com.tencent.padbrowser.ui.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DoneActionListener implements TextView.OnEditorActionListener {
	final AddQuickLinkDialog dialog;

	DoneActionListener(AddQuickLinkDialog scrolllayout) {
		dialog = scrolllayout;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			dialog.saveCurrentInput();
		}
		// Every editor action is reported as handled, not just Done, so none of them reaches the
		// default handling.
		return true;
	}

}
