/*
 * Confirm button of the folder delete prompt. The folder is removed through the bookmark manager,
 * and then the list is rebuilt and the prompt closed.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.Folder;

/**
 * Deletes the folder with its bookmarks and subfolders.
 */
class DeleteFolderConfirmListener implements View.OnClickListener {
	final BookMarkView view;
	final Folder folder;
	final MttSubDialog dialog;

	DeleteFolderConfirmListener(BookMarkView view, Folder folder, MttSubDialog dialog) {
		this.view = view;
		this.folder = folder;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		AppEngine.getInstance().getBookmarkManager().deleteFolder(folder);
		// Refreshing only after the delete means the removed folder no longer appears in the list.
		view.refreshBookmarks();
		dialog.dismiss();
	}
}
