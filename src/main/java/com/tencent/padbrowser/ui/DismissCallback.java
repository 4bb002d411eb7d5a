package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.engine.bookmark.Folder;

/**
 * Long-press menu of a folder row: 0 renames the folder, 1 asks before deleting it.
 */
class DismissCallback implements MttSubDialog.PopMenuItemListener {
	final BookMarkView view;
	final Folder folder;

	DismissCallback(BookMarkView view, Folder folder) {
		this.view = view;
		this.folder = folder;
	}

	public void onMenuItemSelected(int itemId) {
		switch (itemId) {
		case 0:
			view.showRenameFolderDialog(folder);
			break;
		case 1:
			view.showDeleteFolderDialog(folder);
			break;
		}
	}
}
