package com.tencent.padbrowser.ui;

import android.view.View;

/**
 * Confirm button of the add-folder dialog: goes on to the name dialog, filled with a free name.
 */
class AddFolderConfirmListener implements View.OnClickListener {
	final BookMarkView view;
	final MttSubDialog dialog;

	AddFolderConfirmListener(BookMarkView view, MttSubDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		view.buildNewFolderDialog().show();
	}
}
