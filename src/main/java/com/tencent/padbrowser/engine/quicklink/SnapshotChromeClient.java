/*
 * Drives snapshot capture from page-load progress. Each time a WebView reports progress 100, it
 * looks up the QuickLink mapped to that view in the manager's linksByView. It then posts a
 * SnapshotTaker for a 138 by 138 bitmap to the main handler 1.5 seconds later. Titles are only
 * logged.
 */
package com.tencent.padbrowser.engine.quicklink;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

final class SnapshotChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int progress) {
        Logger.log("QuickLink", (new StringBuilder()).append("SNAPSHOT loading progress is : ").append(progress).toString());
        if (progress == 100) {
            QuickLink link = (QuickLink)owner.linksByView.get(view);
            QuickLinkManager.SnapshotTaker taker = new QuickLinkManager.SnapshotTaker(owner, link, view, 138, 138);
            AppEngine.getInstance().getMainHandler().postDelayed(taker, 1500L);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger.log("QuickLink", (new StringBuilder()).append("SNAPSHOT received title is : ").append(title).toString());
    }

    SnapshotChromeClient(QuickLinkManager manager) {
        super();
        owner = manager;
    }

    final QuickLinkManager owner;
}
