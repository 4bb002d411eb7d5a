/*
 * Cancel listener that DownloadUiHandler attaches to the cancel-all dialog after showing it. When
 * the dialog is cancelled rather than answered by a button, it stops all tasks, as the second
 * button does, and then dismisses the dialog.
 */
package com.tencent.padbrowser.engine.download;

import android.content.DialogInterface;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.MttSubDialog;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DownloadUiHandler handler;
    final MttSubDialog dialog;

    DialogCancelListener(DownloadUiHandler handler, MttSubDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface di) {
        AppEngine.getInstance().getDownloadManager()
                .stopAllTasks();
        dialog.dismiss();
    }
}
