/*
 * Unfocuses the address box and navigates to its trimmed text with byte 4. Unlike the title box,
 * the text is left in place. Blank text is ignored, and true is always returned.
 */
package com.tencent.padbrowser.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class TitlebarUrlEditorActionListener implements TextView.OnEditorActionListener{
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarUrlEditorActionListener(TitlebarInsideWebView titlebar){
		this.titlebar =titlebar;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String str = v.getText().toString().trim();
		if (str == null || str.length() == 0)
			return true;
		titlebar.addressEdit.clearFocus();
		titlebar.navigateTo(str, (byte)4);
		return true;
	}
}
