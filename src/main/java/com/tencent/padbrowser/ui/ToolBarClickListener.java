/*
 * Clears the toolbar's security level on any click, whichever view was clicked.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class ToolBarClickListener implements View.OnClickListener {

    final ToolBar toolBar;

    ToolBarClickListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolBar.clearSecurityLevel();
    }
}
