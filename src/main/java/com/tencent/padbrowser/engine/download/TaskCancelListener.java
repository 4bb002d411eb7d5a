/*
 * Confirm-button handler for the remove-task dialog. It removes the task whose id is stored in
 * index from the download manager, requests a download view refresh and closes the dialog.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.MttSubDialog;

class TaskCancelListener implements View.OnClickListener {
    final DownloadUiHandler handler;
    final int index;
    final MttSubDialog dialog;

    TaskCancelListener(DownloadUiHandler handler, int index,
            MttSubDialog dialog) {
        this.handler = handler;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppEngine.getInstance().getDownloadManager()
                .removeTask(index);
        handler.manager.refreshDownloadView();
        dialog.dismiss();
    }
}
