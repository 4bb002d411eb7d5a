/*
 * Button handler for the not-enough-space dialog; a click only dismisses that dialog and does not
 * change any download.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

import com.tencent.padbrowser.ui.MttSubDialog;

class NoSpaceDialogListener implements View.OnClickListener {
    final DownloadUiHandler handler;
    final MttSubDialog dialog;

    NoSpaceDialogListener(DownloadUiHandler handler, MttSubDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
