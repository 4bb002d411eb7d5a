/*
 * Button handler that only dismisses its dialog. It serves the cancel buttons of the remove and
 * restart dialogs and the single button of the info dialog.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

import com.tencent.padbrowser.ui.MttSubDialog;

class RetryCancelListener implements View.OnClickListener {
    final DownloadUiHandler handler;
    final MttSubDialog dialog;

    RetryCancelListener(DownloadUiHandler handler, MttSubDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
