/*
 * Click handler that loads the stored URL, with its menu id, into the tab that is current at click
 * time, then dismisses the dialog.
 */
package com.tencent.padbrowser.engine;

import android.view.View;

import com.tencent.padbrowser.engine.tab.TabControl;
import com.tencent.padbrowser.ui.MttSubDialog;

class UrlClickListener implements View.OnClickListener {
    final TabControl control;
    final String url;
    final MainHandler handler;
    final int menuId;
    final MttSubDialog dialog;
    
    UrlClickListener(MainHandler handler, TabControl control, String url,
            int menuId, MttSubDialog dialog) {
        this.handler = handler;
        this.control = control;
        this.url = url;
        this.menuId = menuId;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        // getCurrentTab() is read on click, not at construction, so switching tabs in between
        // changes which tab gets the URL.
        handler.loadUrlInTab(control.getCurrentTab(), url, menuId);
        dialog.dismiss();
    }
}
