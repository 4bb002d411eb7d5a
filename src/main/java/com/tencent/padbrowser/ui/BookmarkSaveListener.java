/*
 * Runs when the save button in the add-bookmark dialog is clicked, and acts on two check boxes. If
 * the first box is checked, it saves the current tab as a bookmark in the view's chosen folder and
 * reports the result in a toast. If the second box is checked, it also adds the tab's url as a
 * quick link on the start page. A name made only of spaces stops both paths: the box is emptied, a
 * hint is shown and the dialog stays open. At the end the view's currentFolder is set back to
 * null, so the next save starts with no folder chosen.
 */
package com.tencent.padbrowser.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.BitmapUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.webview.MttWebView;

/**
 * The add-bookmark box, the tab, the name box, the quick-link box and the dialog all come from the
 * view that opens the dialog, and are fixed for the life of this listener.
 */
class BookmarkSaveListener implements View.OnClickListener {  //保存书签的监听

    final CheckBox addCheckBox;
    final Tab tab;
    final EditText nameEdit;
    final CheckBox keepOpenCheckBox;
    final MttSubDialog dialog;
    final BookmarkAndHistoryView view;

    BookmarkSaveListener(BookmarkAndHistoryView bookmarkandhistoryview, CheckBox checkbox,
                         Tab tab1, EditText edittext, CheckBox checkbox1,
                         MttSubDialog mttsubdialog) {

        this.view = bookmarkandhistoryview;
        this.addCheckBox = checkbox;
        this.tab = tab1;
        this.nameEdit = edittext;
        this.keepOpenCheckBox = checkbox1;
        this.dialog = mttsubdialog;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = null;
        String currentName = null;
        if (this.addCheckBox.isChecked()) {
            bitmap = this.tab.getFavicon();
            // Uses a stock drawable when the tab has no icon, so saveBookmark always gets a bitmap.
            if (bitmap == null) {
                bitmap = BitmapUtils.decodeResource(this.view.resources,
                        R.drawable.bookmark_not_find);

            }
            // A name like "   " trims to "", so nothing is saved and the dialog stays open with
            // the empty-title hint.
            if (this.nameEdit.getText().toString().trim().equals("")) {
                this.nameEdit.setText("");
                this.nameEdit.setHint(this.view.context.getResources()
                        .getString(R.string.title_empty_label));
            } else if (this.nameEdit.getText().toString().trim().length() > 0) {
                // The site name comes from the tab's url. If it is null, the whole click ends
                // here: the dialog stays open, no quick link is added and currentFolder is not
                // cleared.
                currentName = MttWebView.getSiteName(this.tab.getUrl());
                if (currentName == null) {
                    return;
                }
                // The typed name is passed untrimmed, while the blank checks above use the trimmed
                // text. currentFolder is whatever FolderSelectListener last picked, or null if
                // nothing was picked.
                int x = AppEngine.getInstance()
                        .getBookmarkManager()
                        .saveBookmark( this.nameEdit.getText().toString(), currentName,
                                bitmap, this.view.currentFolder );
                // 1 means the bookmark was added and the observer is told. 0 (the url is already
                // in the folder) is reported as already existing, -1 is only logged, and any other
                // value shows a failure toast.
                switch (x) {
                    case 1:
                        AppEngine.getInstance().getMainHandler().getToolBar()
                                .updateBookmarkState( currentName );
                        AppEngine.showToast(R.string.add_bookmark_success, 1);
                        break;
                    case 0:
                        AppEngine.showToast(R.string.bookmark_exists, 1);
                        break;

                    case -1:
                        Logger.log("damon", "add bookamrk faild");
                        break;

                    default:
                        AppEngine.showToast(R.string.add_bookmark_failed, 1);
                        break;
                }

                // When the quick-link box is checked, the dialog is left open here so the
                // quick-link step below can run and close it.
                if (!this.keepOpenCheckBox.isChecked())
                    this.dialog.dismiss();
            } else if (this.nameEdit.getText().toString().length() == 0) {
                this.nameEdit.setHint(this.view.resources
                        .getText(R.string.title_empty_label));
            }
        }

        // This check does not depend on the bookmark box, so a quick link can be added on its own.
        if (this.keepOpenCheckBox.isChecked()) {
            if (this.nameEdit.getText().toString().trim().equals("")) {
                this.nameEdit.setText("");
                this.nameEdit.setHint(this.view.context.getResources()
                        .getString(R.string.title_empty_label));
            } else {
                // A negative index means the quick-link grid has no free slot. The dialog is still
                // closed after the full-grid toast.
                int index = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
                if (index < 0) {
                    AppEngine.getInstance().showQuickLinkFullToast();
                } else {
                    AppEngine.getInstance().getStartPage()
                            .addQuickLink( this.tab.getUrl(), this.nameEdit.getText().toString(), index );
                }
                this.dialog.dismiss();
            }
        }
        // Runs on every path except the early return above, so a chosen folder lasts for one save
        // only.
        this.view.currentFolder = null;
    }
}
