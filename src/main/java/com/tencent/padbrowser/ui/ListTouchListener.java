package com.tencent.padbrowser.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the suggestion list puts the keyboard away, so the whole list can be reached. The
 * touch itself goes on to the list.
 */
class ListTouchListener implements View.OnTouchListener {
	final AutoCompleteEditText edit;

	ListTouchListener(AutoCompleteEditText edit) {
		this.edit = edit;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			edit.inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
		return false;
	}
}
