/*
 * Clears and unfocuses the input box, then navigates to its former trimmed text with byte 5.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class TitlebarClearClickListener implements View.OnClickListener {
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarClearClickListener(TitlebarInsideWebView titlebar) {
		this.titlebar = titlebar;
	}

	public void onClick(View v) {
		// The text must be read before setText("") empties the box.
		String str = titlebar.inputEdit.getText().toString().trim();
		titlebar.inputEdit.setText("");
		titlebar.inputEdit.clearFocus();
		titlebar.inputEdit.setSelected(false);
		titlebar.navigateTo(str, (byte) 5);
	}
}
