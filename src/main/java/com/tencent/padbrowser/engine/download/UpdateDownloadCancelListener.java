package com.tencent.padbrowser.engine.download;

import android.view.View;

/**
 * Cancel button of the update download dialog: stops the APK download.
 */
class UpdateDownloadCancelListener implements View.OnClickListener {
    final UpdateManager manager;

    UpdateDownloadCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.cancelDownload();
    }
}
