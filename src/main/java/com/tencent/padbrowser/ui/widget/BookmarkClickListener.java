package com.tencent.padbrowser.ui.widget;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.Bookmark;

class BookmarkClickListener implements View.OnClickListener {
	final AddQuickLinkDialog dialog;
	final Bookmark bookmark;

	BookmarkClickListener(AddQuickLinkDialog scrolllayout,
			final Bookmark bookmark) {
		dialog = scrolllayout;
		this.bookmark = bookmark;
	}

	@Override
	public void onClick(View v) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(67);
		dialog.addQuickLink(bookmark.getTitle(), bookmark.getUrl());
	}
}
