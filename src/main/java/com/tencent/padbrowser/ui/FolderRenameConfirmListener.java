package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.EditText;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.BookmarkManager;
import com.tencent.padbrowser.engine.bookmark.Folder;

/**
 * Gives the folder the typed name. An invalid name or one another folder uses keeps the dialog
 * open with the name selected; the unchanged name just closes it.
 */
class FolderRenameConfirmListener implements View.OnClickListener {
	final BookMarkView view;
	final Folder folder;
	final EditText editText;
	final MttSubDialog dialog;

	FolderRenameConfirmListener(BookMarkView view, Folder folder, EditText editText,
			MttSubDialog dialog) {
		this.view = view;
		this.folder = folder;
		this.editText = editText;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		String name = editText.getText().toString().trim();
		BookmarkManager manager = AppEngine.getInstance().getBookmarkManager();
		if (name.equals(folder.title)) {
			dialog.dismiss();
		} else if (view.isValidFolderName(name)
				&& manager.updateFolder(new Folder(name, folder.parentUuid, folder.uuid)) == 2
				&& manager.existsWithUuid(name, folder.uuid)) {
			folder.title = name;
			view.refreshBookmarks();
			dialog.dismiss();
		} else {
			editText.selectAll();
		}
	}
}
