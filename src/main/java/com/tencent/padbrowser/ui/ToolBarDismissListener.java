/*
 * When a dialog closes, tells the popup menu it is hidden and deselects both menu buttons so
 * neither stays highlighted.
 */
package com.tencent.padbrowser.ui;

import android.content.DialogInterface;

class ToolBarDismissListener implements DialogInterface.OnDismissListener {

    final ToolBar toolBar;

    ToolBarDismissListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        toolBar.popupMenu.onHide();
        toolBar.menuPopupButton.setSelected(false);
        toolBar.menuPopupButtonAlt.setSelected(false);
    }
}
