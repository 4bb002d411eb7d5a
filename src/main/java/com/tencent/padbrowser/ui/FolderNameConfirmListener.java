package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.EditText;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.BookmarkDBHelper;
import com.tencent.padbrowser.engine.bookmark.Folder;

/**
 * Adds a root folder with the typed name. An invalid name or one already used keeps the dialog
 * open with the name selected.
 */
class FolderNameConfirmListener implements View.OnClickListener {
	final BookMarkView view;
	final EditText editText;
	final MttSubDialog dialog;

	FolderNameConfirmListener(BookMarkView view, EditText editText, MttSubDialog dialog) {
		this.view = view;
		this.editText = editText;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		String name = editText.getText().toString().trim();
		if (view.isValidFolderName(name)
				&& AppEngine.getInstance().getBookmarkManager().insertFolder(
						new Folder(name, BookmarkDBHelper.rootUuid,
								BookmarkDBHelper.generateUniqueUuid())) == 1) {
			view.refreshBookmarks();
			dialog.dismiss();
		} else {
			editText.selectAll();
		}
	}
}
