/*
 * Handler that, for any message, asks the start page to reload its quick links.
 * QuickLinkManager.onUserSwitched sends it message 0, and the reload runs on the thread whose
 * looper was current when the manager built this handler.
 */
package com.tencent.padbrowser.engine.quicklink;

import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

class QuickLinkUiHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.log("QuickLink","mUIHandler,setQuicklinks");
        AppEngine.getInstance().getStartPage().reloadQuickLinks();
    }

    QuickLinkUiHandler(QuickLinkManager manager) {
        super();
        owner = manager;
    }

    final QuickLinkManager owner;
}
