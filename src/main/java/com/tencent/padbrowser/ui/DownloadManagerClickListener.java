/*
 * Opens the clear-all dialog by calling the owner's showClearDialog when the clear button is
 * clicked.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class DownloadManagerClickListener implements View.OnClickListener {

    final DownloadManagerView owner;

    DownloadManagerClickListener( DownloadManagerView downloadmanagementwindow ) {
        this.owner = downloadmanagementwindow;
    }

    @Override
    public void onClick(View v) {
        this.owner.showClearDialog();
    }
}
