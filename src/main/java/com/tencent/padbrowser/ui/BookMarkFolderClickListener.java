/*
 * This listener handles a pick in the bookmark folder list. It stores the chosen folder on the
 * bookmark view as the folder being edited, shows that folder's title in the edit field, then
 * closes the folder popup.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.bookmark.BookmarkDBHelper;
import com.tencent.padbrowser.engine.bookmark.Folder;

class BookMarkFolderClickListener implements AdapterView.OnItemClickListener{

	final BookMarkView bookMarkView;
	
	BookMarkFolderClickListener(BookMarkView view){
		this.bookMarkView = view;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Row 0 is a root entry that the adapter does not hold, so each later row maps to adapter
		// index position - 1; for example, row 3 picks adapter item 2.
		if(position == 0){
			bookMarkView.editingBookmarkFolder = new Folder("root", 0, BookmarkDBHelper.rootUuid);
			bookMarkView.editTitle.setText(bookMarkView.context.getString(R.string.folder_root));
		} else {
			bookMarkView.editingBookmarkFolder = bookMarkView.folderAdapter.getItem(position - 1);
			bookMarkView.editTitle.setText(bookMarkView.editingBookmarkFolder.title);
		}
		bookMarkView.folderPopup.dismiss();
	}
	
}
