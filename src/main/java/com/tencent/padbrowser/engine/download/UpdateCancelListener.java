/*
 * Cancel listener held in UpdateManager.cancelListener. When a dialog that uses it is cancelled,
 * it turns the toolbar's update indicator back on, which is the reverse of
 * UpdateManager.hideUpdateIndicator.
 */
package com.tencent.padbrowser.engine.download;

import android.content.DialogInterface;

import com.tencent.padbrowser.engine.AppEngine;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final UpdateManager manager;

    UpdateCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppEngine.getInstance().getMainHandler().getToolBar()
                .setUpdateIndicator(true);
    }
}
