package com.tencent.padbrowser.ui;

import android.content.Context;
import android.widget.ListView;

/**
 * List of the folder picker in the add-bookmark dialog.
 */
class FolderPopupListView2 extends ListView {
	final BookmarkAndHistoryView view;

	FolderPopupListView2(BookmarkAndHistoryView view, Context context) {
		super(context);
		this.view = view;
	}
}
