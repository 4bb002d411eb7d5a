package com.tencent.padbrowser.ui;

import android.content.Context;
import android.widget.ListView;

/**
 * List of the folder picker in the bookmark edit dialog.
 */
class FolderPopupListView extends ListView {
	final BookMarkView view;

	FolderPopupListView(BookMarkView view, Context context) {
		super(context);
		this.view = view;
	}
}
