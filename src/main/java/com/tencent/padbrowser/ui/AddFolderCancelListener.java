/*
 * The dialog's cancel button only dismisses it, leaving the bookmarks and the held view untouched.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class AddFolderCancelListener implements View.OnClickListener {
	final BookMarkView view;
	final MttSubDialog dialog;

	AddFolderCancelListener(BookMarkView view, MttSubDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
