package com.tencent.padbrowser.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Selects the whole name on a touch; returning false lets the field handle the touch too.
 */
class BookmarkEditTouchListener implements View.OnTouchListener {
	final BookMarkView view;

	BookmarkEditTouchListener(BookMarkView view) {
		this.view = view;
	}

	public boolean onTouch(View v, MotionEvent event) {
		EditText editText = (EditText) v;
		editText.setSelection(0, editText.getText().toString().length());
		return false;
	}
}
