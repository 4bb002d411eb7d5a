/*
 * Runs on the list view's thread after a download fails and updates the list for that task. It
 * closes the owner's dialog, then looks through the visible rows for the task. The scan stops at
 * the completed header and redraws only the matching task row. If no visible row matches, the
 * whole list is reloaded instead.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.engine.task.Task;

class TaskFailedRunnable implements Runnable {

    final Task task;
    final DownloadTaskObserver observer;

    TaskFailedRunnable(DownloadTaskObserver dtaskobserver, Task task) {
        this.observer = dtaskobserver;
        this.task = task;
    }

    @Override
    public void run() {
        boolean bResolved = false; // Refresh this item in the UI if possible
        Logger.log("DownloadManagementWindow", "onTaskFailed.");

        this.observer.owner.dismissDialog();

        // Only rows that are on screen can be found, because getChildCount counts only the list
        // view's current child views.
        int count = this.observer.owner.listView.getChildCount();
        for (int i = 0; i < count; i++) {
            DownloadItemHolder holder = (DownloadItemHolder) this.observer.owner.listView
                    .getChildAt(i).getTag();

            // rowType 2 is ROW_TYPE_SEPARATOR_DOWNLOADED. Every row after it is a completed task,
            // so none can be the failed one.
            if (holder.rowType == 2) // Beyond the ongoing file list
                break;

            if (holder.rowType == 1) {
                // Rows are matched on the task id stored in the holder during getView.
                DownloadTask downloadTask = (DownloadTask) this.task;
                if (holder.taskId == downloadTask.getId()) {
                    Logger.log("DownloadManagementWindow",
                            "Refresh failed task - " + (int) downloadTask.state);
                    this.observer.owner.bindTask(holder);
                    bResolved = true;
                    break;
                }
            }
        }

        // Happens when the failed task's row is scrolled off screen or not yet shown. refresh then
        // rebuilds every row from the manager's data.
        if (!bResolved) // Adapter does not know how to refresh this item
            this.observer.owner.adapter.refresh(); // Refresh whole list and use old value
        // as fallback

        String message = ((DownloadTask) this.task).getErrorMessage();

        if (message != null && !"".equals(message)) {
        }

    }
}
