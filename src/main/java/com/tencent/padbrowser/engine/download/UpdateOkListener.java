/*
 * Click handler for the update-now button of the code 1 dialog; it passes its stored URL to the
 * manager to start the download.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

class UpdateOkListener implements View.OnClickListener {
    final String url;
    final UpdateHandler parent;

    UpdateOkListener(UpdateHandler updateHandler, String url) {
        parent = updateHandler;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        parent.manager.startDownload(url);
    }
}
