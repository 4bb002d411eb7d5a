/*
 * Click handler for the confirm button of the cancel-all dialog. It pauses all tasks through the
 * download manager, where the second button stops them instead, and then dismisses the dialog.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.MttSubDialog;

class CancelAllListener implements View.OnClickListener {
    final DownloadUiHandler handler;
    final MttSubDialog dialog;

    CancelAllListener(DownloadUiHandler handler, MttSubDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppEngine.getInstance().getDownloadManager()
                .pauseAllTasks();

        dialog.dismiss();
        
    }
}
