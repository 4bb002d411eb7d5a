package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.task.DownloadTask;

/**
 * Polls the download state of all visible views
 */
class DownloadStatusPoller implements Runnable {

    final DownloadManagerView owner;

    DownloadStatusPoller( DownloadManagerView downloadmanagementwindow ) {
        this.owner = downloadmanagementwindow;
    }

    /**
     * owner.refreshRunnable is always posted again after 500 ms, whether or not there are tasks.
     */
    @Override
    public void run() {
        if (this.owner.downloadManager.hasTasks()) {
            int count = this.owner.listView.getChildCount();

            // Poll the viewable state of each of the item
            for (int i = 0; i < count; i++) {
                View child = this.owner.listView.getChildAt(i);
                // Every visible child must carry the DownloadItemHolder tag set in getView.
                DownloadItemHolder holder = (DownloadItemHolder) child.getTag();

                // Ongoing rows come before the completed separator, so reaching it ends the scan.
                if (holder.rowType == 2) // We exceeded beyond ongoing file list
                    break;

                if (holder.rowType == 1) { // Only check ongoing file list
                    DownloadTask task = holder.task;

                    // Rows in state 2 are rebound on every tick so their progress moves. Other
                    // rows are rebound only when the state differs from the bound status.
                    if (task.state == 2) { // Redraw
                        // started
                        // state
                        this.owner.bindTask(holder);
                    } else if (task.state != holder.status) {
                        // Redraw all else
                        this.owner.bindTask(holder);
                    }

                }
            }
        }

        // Re-schedule
        this.owner.handler.postDelayed(this.owner.refreshRunnable, 500);
    }
}
