package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Confirm button of the add-folder dialog: adds a root folder named by the dialog's name field.
 */
class AddFolderConfirmListener implements View.OnClickListener {
	final BookMarkView view;
	final MttSubDialog dialog;

	AddFolderConfirmListener(BookMarkView view, MttSubDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		EditText et = (EditText) dialog.findViewById(2131492981);
		if (et != null) {
			new FolderNameConfirmListener(view, et, dialog).onClick(v);
		}
	}
}
