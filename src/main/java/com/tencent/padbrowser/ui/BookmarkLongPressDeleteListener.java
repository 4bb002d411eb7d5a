/*
 * Acts on the long-press menu of one bookmark row. Ids 0, 2 and 3 call back into the view or the
 * bookmark manager. Id 1 sends main-handler message 1001 with the bookmark's url, and any other id
 * does nothing.
 */
package com.tencent.padbrowser.ui;

import android.os.Message;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.Bookmark;

/**
 * Long-press menu of a bookmark row: 0 opens it, 1 opens it in a new tab, 2 edits it, 3 deletes
 * it.
 */
class BookmarkLongPressDeleteListener implements MttSubDialog.PopMenuItemListener {
	final BookMarkView view;
	final Bookmark bookmark;

	BookmarkLongPressDeleteListener(BookMarkView view, Bookmark bookmark) {
		this.view = view;
		this.bookmark = bookmark;
	}

	public void onMenuItemSelected(int itemId) {
		switch (itemId) {
		case 0:
			view.openBookmark(bookmark);
			break;
		case 1:
			// The url goes in obj, with arg1 1 and arg2 3, the same message code the add-tab
			// button sends with arg1 1.
			Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
			msg.obj = bookmark.getUrl();
			msg.arg1 = 1;
			msg.arg2 = 3;
			msg.sendToTarget();
			break;
		case 2:
			view.showBookmarkEditDialog(bookmark);
			break;
		case 3:
			// The row is deleted first and the list refreshed after, so the redrawn list no longer
			// shows it.
			AppEngine.getInstance().getBookmarkManager().deleteBookmark(bookmark);
			view.refreshBookmarks();
			break;
		}
	}
}
