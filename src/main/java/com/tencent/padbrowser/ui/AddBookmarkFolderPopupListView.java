package com.tencent.padbrowser.ui;

import android.content.Context;
import android.widget.ListView;

/**
 * List of the folder picker in the add-bookmark dialog.
 */
class AddBookmarkFolderPopupListView extends ListView {
	final BookmarkAndHistoryView view;

	AddBookmarkFolderPopupListView(BookmarkAndHistoryView view, Context context) {
		super(context);
		this.view = view;
	}
}
