/*
 * Reloads the download adapter's data on the list view's thread: the ongoing task list and a fresh
 * completed-task cursor. It then invalidates the adapter and updates the owner's empty view and
 * buttons.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.download.DownloadManager;

class ListDataLoader implements Runnable {  //下载任务列表

    final DownloadManager manager;
    final DownloadListAdapter adapter;

    ListDataLoader(DownloadListAdapter downloadlistadapter,
                   DownloadManager downloadmanager) {
        this.adapter = downloadlistadapter;
        this.manager = downloadmanager;
    }

    @Override
    public void run() {
        // The ongoing list comes from the owner's downloadManager, while the cursor comes from the
        // manager passed to the constructor.
        this.adapter.mOngoingTaskList = this
                .adapter.owner.downloadManager.getTaskList();
        Logger.log("DownloadManagementWindow",
                "mOngoingTaskList" + this.adapter.mOngoingTaskList.size());
        // The old cursor is closed before the new one is fetched. getItem reopens a cursor if it
        // finds it closed.
        if (this.adapter.mDownloadedCursor != null)
            this.adapter.mDownloadedCursor.close();

        try {
            this.adapter.mDownloadedCursor = manager.getAllTasks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Invalidating, not just notifying a change, makes the list view treat all current rows as
        // stale and rebuild them.
        this.adapter.notifyDataSetInvalidated();
        this.adapter.owner.updateEmptyView();
        this.adapter.owner.updateButtons();
    }
}
