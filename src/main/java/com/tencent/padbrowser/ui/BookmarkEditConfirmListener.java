/*
 * Commits the bookmark edit dialog by writing the title and folder into the bookmark. It saves the
 * bookmark through the bookmark manager, redraws the list and closes the dialog.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.EditText;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.Bookmark;

/**
 * Saves the edited name and the folder picked in the dialog. An empty name keeps the dialog open.
 */
class BookmarkEditConfirmListener implements View.OnClickListener {
	final BookMarkView view;
	final EditText editText;
	final Bookmark bookmark;
	final MttSubDialog dialog;

	BookmarkEditConfirmListener(BookMarkView view, EditText editText, Bookmark bookmark,
			MttSubDialog dialog) {
		this.view = view;
		this.editText = editText;
		this.bookmark = bookmark;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Trimming means a name made only of spaces counts as empty, so the dialog stays open and
		// the bookmark is unchanged.
		String title = editText.getText().toString().trim();
		if (title.length() == 0) {
			return;
		}
		bookmark.setTitle(title);
		// With no folder picked, the bookmark keeps its current parent and only the title changes.
		if (view.editingBookmarkFolder != null) {
			bookmark.setParentUuid(view.editingBookmarkFolder.uuid);
		}
		// The bookmark is saved before the list is refreshed, so the redrawn rows show the new
		// title and folder.
		AppEngine.getInstance().getBookmarkManager().updateBookmark(bookmark);
		view.refreshBookmarks();
		dialog.dismiss();
	}
}
