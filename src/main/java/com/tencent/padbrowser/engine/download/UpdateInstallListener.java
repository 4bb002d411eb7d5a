/*
 * Click handler for the install button of the code 3 update dialog; it starts downloading its
 * stored URL through the manager.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;

class UpdateInstallListener implements View.OnClickListener {

    final String url;
    final UpdateHandler parent;

    UpdateInstallListener(UpdateHandler updateHandler, String url) {
        parent = updateHandler;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        parent.manager.startDownload(url);
    }


}
