/*
 * Click handler that, while the manager holds an update dialog, records the update as declined in
 * settings, dismisses the dialog and clears it.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

class UpdateNotNowListener implements View.OnClickListener {
    final UpdateHandler parent;

    UpdateNotNowListener(UpdateHandler updateHandler) {
        parent = updateHandler;
    }

    @Override
    public void onClick(View view) {
        if (parent.manager.updateDialog != null) {
            AppEngine.getInstance().getSettings().setUpdateDeclined(true);
            parent.manager.updateDialog.dismiss();
            // Clearing the field makes later clicks skip the null check above and do nothing.
            parent.manager.updateDialog = null;
        }
    }
}
