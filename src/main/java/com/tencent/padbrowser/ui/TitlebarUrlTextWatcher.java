/*
 * Tracks the address box as its text changes. Empty text disables the go button, deselects the box
 * and, while the box is focused, hides the clear button. Non-empty text shows the clear button
 * while the box is focused, and enables go unless the text is an internal URL.
 */
package com.tencent.padbrowser.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.padbrowser.engine.webview.MttPage;

class TitlebarUrlTextWatcher implements TextWatcher{
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarUrlTextWatcher(TitlebarInsideWebView titlebar){
		this.titlebar = titlebar;
	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		if (str == null || str.length() == 0) {
			if(titlebar.addressEdit.isFocused())
				titlebar.setClearAddressVisibility(View.GONE);
			titlebar.addressEdit.setSelected(false);
			titlebar.goButton.setEnabled(false);
		}else{
			if(titlebar.addressEdit.isFocused())
				titlebar.setClearAddressVisibility(View.VISIBLE);
			// An internal URL leaves the go button in whatever state it already had.
			if(!MttPage.isInternalUrl(str)){
				titlebar.goButton.setEnabled(true);
			}
		}
	}
}
