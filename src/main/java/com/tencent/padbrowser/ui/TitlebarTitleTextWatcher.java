/*
 * Keeps the clear button in step with the search input as its text changes. The button is hidden
 * when the text is empty and shown when it is not, but only while the input has focus. Empty text
 * also deselects the input, whether or not it is focused.
 */
package com.tencent.padbrowser.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.padbrowser.engine.webview.MttPage;

class TitlebarTitleTextWatcher implements TextWatcher{
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarTitleTextWatcher(TitlebarInsideWebView titlebar){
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
			if(titlebar.inputEdit.isFocused())
				titlebar.setClearInputVisibility(View.GONE);
			titlebar.inputEdit.setSelected(false);
		}else{
			if(titlebar.inputEdit.isFocused())
				titlebar.setClearInputVisibility(View.VISIBLE);
			if(!MttPage.isInternalUrl(str)){
			}
		}
	}
}
