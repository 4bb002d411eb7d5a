package com.tencent.padbrowser.engine.download;

import android.view.View;

class UpdateForceListener implements View.OnClickListener {
    final String url;
    final UpdateHandler parent;

    UpdateForceListener(UpdateHandler updateHandler, String s) {
        parent = updateHandler;
        url = s;
    }

    @Override
    public void onClick(View v) {
        parent.manager.startDownload(url);
    }
}
