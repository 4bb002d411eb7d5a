/*
 * When the popup window closes, sets the owner's icon view back to the common button background,
 * undoing whatever image it showed while the popup was open.
 */
package com.tencent.padbrowser.ui;

import android.widget.PopupWindow;

import com.tencent.padbrowser.R;

class DismissIconResetListener implements PopupWindow.OnDismissListener {//重置图标的回到原来状态

    final BookmarkAndHistoryView owner;

    DismissIconResetListener(BookmarkAndHistoryView bookmarkandhistoryview) {
        this.owner = bookmarkandhistoryview;
    }

    @Override
    public void onDismiss() {
        this.owner.iconView.setImageResource(R.drawable.common_button_bg);
    }
}
