package com.tencent.padbrowser.ui;

import android.view.View;

/**
 * The folder row of the edit dialog opens the folder picker under it.
 */
class BookmarkLayoutClickListener implements View.OnClickListener {
	final BookMarkView view;
	final View anchor;

	BookmarkLayoutClickListener(BookMarkView view, View anchor) {
		this.view = view;
		this.anchor = anchor;
	}

	public void onClick(View v) {
		view.showFolderPopup(anchor);
	}
}
