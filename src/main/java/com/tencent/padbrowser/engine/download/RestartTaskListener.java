/*
 * Handles a click on the dialog's button: the task is paused through the app engine's download
 * manager, the handler's download view is redrawn, then the dialog closes.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.ui.MttSubDialog;

/**
 * Confirm button of the restart dialog: the task is queued again.
 */
class RestartTaskListener implements View.OnClickListener {
    final DownloadUiHandler handler;
    final DownloadTask task;
    final MttSubDialog dialog;

    RestartTaskListener(DownloadUiHandler handler, DownloadTask task,
            MttSubDialog dialog) {
        this.handler = handler;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppEngine.getInstance().getDownloadManager().pauseTask(task);
        // Redrawn after the pause so the list shows the task's new state.
        handler.manager.refreshDownloadView();
        dialog.dismiss();
    }
}
