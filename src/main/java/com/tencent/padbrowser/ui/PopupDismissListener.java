package com.tencent.padbrowser.ui;

import android.widget.PopupWindow;

import com.tencent.padbrowser.R;

/**
 * Puts the folder icon of the edit dialog back when the folder picker closes.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final BookMarkView view;

	PopupDismissListener(BookMarkView view) {
		this.view = view;
	}

	public void onDismiss() {
		view.editIcon.setImageResource(R.drawable.common_button_bg);
	}
}
