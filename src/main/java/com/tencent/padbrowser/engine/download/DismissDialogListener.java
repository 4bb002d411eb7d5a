/*
 * Confirm-button handler for the "no app" dialog that DownloadUiManager.openDownloadedFile shows
 * when no activity can open a file; a click only dismisses that dialog.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

import com.tencent.padbrowser.ui.MttSubDialog;

class DismissDialogListener implements View.OnClickListener {
    final DownloadUiManager uiManager;
    final MttSubDialog dialog;

    DismissDialogListener(DownloadUiManager uiManager, MttSubDialog dialog) {
        this.uiManager = uiManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
