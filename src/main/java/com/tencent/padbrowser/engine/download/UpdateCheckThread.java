/*
 * Thread that UpdateManager.checkForUpdate starts so the update helper's checkUpdate runs off the
 * calling thread.
 */
package com.tencent.padbrowser.engine.download;

import com.tencent.padbrowser.engine.AppEngine;

class UpdateCheckThread extends Thread {
    final UpdateManager manager;

    UpdateCheckThread(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AppEngine.getInstance().getUpdateHelper().checkUpdate();
    }
}
