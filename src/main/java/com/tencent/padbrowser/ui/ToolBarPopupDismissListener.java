/*
 * Receives popup-window dismissal callbacks and performs no action when one arrives.
 */
package com.tencent.padbrowser.ui;

import android.widget.PopupWindow;

class ToolBarPopupDismissListener implements PopupWindow.OnDismissListener {

    final ToolBar toolBar;

    ToolBarPopupDismissListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public void onDismiss() {
    }
}
