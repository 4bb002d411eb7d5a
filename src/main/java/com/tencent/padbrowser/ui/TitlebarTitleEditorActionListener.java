/*
 * Clears and unfocuses the input, then navigates to its trimmed text with byte 4. Blank text is
 * ignored.
 */
package com.tencent.padbrowser.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class TitlebarTitleEditorActionListener implements TextView.OnEditorActionListener{
	
	final TitlebarInsideWebView titlebar;

	TitlebarTitleEditorActionListener(TitlebarInsideWebView titlebar) {
		this.titlebar = titlebar;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String str = v.getText().toString().trim();
		if (str == null || str.length() == 0)
			return true;
		titlebar.inputEdit.setText("");
		titlebar.inputEdit.clearFocus();
		titlebar.navigateTo(str, (byte) 4);
		// Returns true for every action, blank input included, so the action always counts as
		// handled.
		return true;
	}
}
