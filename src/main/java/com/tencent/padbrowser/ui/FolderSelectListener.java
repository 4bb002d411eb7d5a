/*
 * Handles a tap in the folder-picker popup and sets the bookmark view's currentFolder, which
 * BookmarkSaveListener then passes to saveBookmark. Row 0 is a built-in root folder, and the other
 * rows come from folderAdapter shifted by one. The title is updated and the popup closed in both
 * cases.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.bookmark.BookmarkDBHelper;
import com.tencent.padbrowser.engine.bookmark.Folder;

class FolderSelectListener implements AdapterView.OnItemClickListener {    //文件夹选择监听,弹出文件夹选择框中list逐个点击监听

    final BookmarkAndHistoryView owner;

    FolderSelectListener(BookmarkAndHistoryView bookmarkandhistoryview) {
        this.owner = bookmarkandhistoryview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {//position ---点击第几个

        if (position == 0) {
            // A new root Folder is built on each tap, using BookmarkDBHelper.rootUuid, instead of
            // being read from the adapter.
            this.owner.currentFolder = new Folder("root", 0,
                    BookmarkDBHelper.rootUuid);
            this.owner.titleView
                    .setText(this.owner.context.getString(R.string.menu_bookmarks));
        } else {

            // Example: tapping position 3 picks folderAdapter item 2, because row 0 is the root
            // entry.
            this.owner.currentFolder = this.owner.folderAdapter.getItem(position - 1);
            this.owner.titleView.setText(this.owner.currentFolder.title);  //显示所选文件夹的名称
        }
        this.owner.popupWindow.dismiss();

    }
}
