package com.tencent.padbrowser.engine.download;

import android.view.View;

class UpdateOkListener implements View.OnClickListener {
    final String url;
    final UpdateHandler parent;

    UpdateOkListener(UpdateHandler updateHandler, String s) {
        parent = updateHandler;
        url = s;
    }

    @Override
    public void onClick(View v) {
        parent.manager.startDownload(url);
    }
}
