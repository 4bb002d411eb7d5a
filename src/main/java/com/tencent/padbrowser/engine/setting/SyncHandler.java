/*
 * Message code 1 on this handler makes the user manager run startSync(false) on the handler's
 * looper; every other code is dropped.
 */
package com.tencent.padbrowser.engine.setting;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the auto sync queued by UserManager.autoSync (message 1).
 */
class SyncHandler extends Handler {
    private final UserManager userManager;

    SyncHandler(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only code 1 is acted on, so sending any other code is harmless.
        if (msg.what == 1) {
            userManager.startSync(false);
        }
    }
}
