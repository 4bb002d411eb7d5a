/*
 * This watcher checks a folder name on every keystroke against the bookmark view's rule and shows
 * the result in the dialog. An invalid name gets grey text, a disabled button and a visible hint;
 * a valid name gets black text, an enabled button and a hidden hint.
 */
package com.tencent.padbrowser.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class BookMarkTextWatcher implements TextWatcher{
	final BookMarkView bookMarkView;	
	MttSubDialog dialog;
	private EditText editText;
	private TextView hintView;
	
	BookMarkTextWatcher(BookMarkView bookMarkView, EditText text, MttSubDialog dialog, TextView hintView){
		this.bookMarkView = bookMarkView;
		this.editText = text;
		this.dialog = dialog;
		this.hintView = hintView;
	}	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {		
		if (!bookMarkView.isValidFolderName(s)) {
			this.editText.setTextColor(Color.GRAY);
			// Index 1 is the dialog button that is gated on the name being valid.
			this.dialog.setButtonEnabled(1, false);
			this.hintView.setVisibility(View.VISIBLE);
		} else {
			this.editText.setTextColor(Color.BLACK);
			this.dialog.setButtonEnabled(1, true);
			this.hintView.setVisibility(View.INVISIBLE);
		}
		
	} 	
	/**
	 * Only onTextChanged does work; TextWatcher requires the other two callbacks, and they are
	 * left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { 	
	}	
	@Override
	public void afterTextChanged(Editable s) {		
	}
	
	
	
}
