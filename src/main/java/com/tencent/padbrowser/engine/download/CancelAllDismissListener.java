/*
 * Click handler for the second button of the cancel-all dialog that DownloadUiHandler builds. It
 * stops every task through the app engine's download manager and then dismisses the dialog it was
 * given.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.MttSubDialog;

class CancelAllDismissListener implements View.OnClickListener {
    final DownloadUiHandler handler;
    final MttSubDialog dialog;

    CancelAllDismissListener(DownloadUiHandler handler, MttSubDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppEngine.getInstance().getDownloadManager()
                .stopAllTasks();
        dialog.dismiss();
    }
}
