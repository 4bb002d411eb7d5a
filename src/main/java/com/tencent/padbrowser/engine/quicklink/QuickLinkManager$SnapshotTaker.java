package com.tencent.padbrowser.engine.quicklink;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.tencent.padbrowser.common.utils.FileUtils;

/**
 * Captures a loaded page for its quick link. The image is written to a temp file only to measure
 * its size.
 */
public final class QuickLinkManager$SnapshotTaker implements Runnable {

    @Override
    public void run() {
        if (this.view != null) {
            Bitmap snapshot = this.owner.captureSnapshot(this.view, this.width, this.height);
            FileUtils.saveCachedImage("tempsnapshot.png", snapshot);
            // only snapshots larger than 2 KB are taken as a loaded page
            if (FileUtils.getCachedFileSize("tempsnapshot.png") > 2048L) {
                // The view mapping is dropped only on success, so a later completed load can try
                // again.
                this.owner.linksByView.remove(this.view);
                this.owner.onSnapshotCompleted(snapshot, this.view.getTitle(), this.link);
            }
            // The temp file is deleted whether or not the capture counted.
            FileUtils.deleteCachedImage("tempsnapshot.png");
        }

    }

    public QuickLinkManager$SnapshotTaker(QuickLinkManager manager, QuickLink qlink, WebView webview, int width, int height) {
        this.owner = manager;
        this.link = qlink;
        this.view = webview;
        this.width = width;
        this.height = height;
    }

    final QuickLinkManager owner;
    private QuickLink link;
    private WebView view;
    private int width;
    private int height;
}
