package com.tencent.padbrowser.ui.widget;

import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.bookmark.Bookmark;

import java.util.List;

class BookmarkChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final AddQuickLinkDialog dialog;

	BookmarkChildClickListener(AddQuickLinkDialog scrolllayout) {
		dialog = scrolllayout;
	}

	@Override
	public boolean onChildClick(final ExpandableListView expandablelistview,
			final View view, final int i, final int j, final long l) {
		final Bookmark bookmark = (Bookmark) ((List) dialog.folderBookmarks
				.get(i)).get(j);
		dialog.addQuickLink(bookmark.getTitle(), bookmark.getUrl());
		Logger.log("dev_user", "initBookmarkList");
		dialog.closeDialog();
		return false;
	}
}
