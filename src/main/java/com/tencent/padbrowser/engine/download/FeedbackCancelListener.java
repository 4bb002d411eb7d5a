/*
 * Cancel-button handler for the file-name dialog. It dismisses the dialog without queueing the
 * task and, if DownloadUiManager.startDownload was given a listener, reports feedback code 1 to
 * it; the confirm path reports 2.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

import com.tencent.padbrowser.engine.download.DownloadManager;
import com.tencent.padbrowser.ui.MttSubDialog;

class FeedbackCancelListener implements View.OnClickListener {
    final DownloadUiHandler handler;
    final MttSubDialog dialog;
    final DownloadManager.OnDownloadFeedbackListener listener;

    FeedbackCancelListener(DownloadUiHandler handler, MttSubDialog dialog,
            DownloadManager.OnDownloadFeedbackListener listener) {
        this.handler = handler;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onFeedback(1);
        }
    }
}
