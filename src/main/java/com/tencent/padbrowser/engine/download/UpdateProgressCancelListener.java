/*
 * Cancel listener for the "checking for update" progress dialog. Cancelling that dialog tells the
 * app engine's update helper to cancel the update check.
 */
package com.tencent.padbrowser.engine.download;

import android.content.DialogInterface;

import com.tencent.padbrowser.engine.AppEngine;

class UpdateProgressCancelListener implements DialogInterface.OnCancelListener {
    final UpdateManager manager;

    UpdateProgressCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppEngine.getInstance().getUpdateHelper().cancelUpdate();
    }
}
