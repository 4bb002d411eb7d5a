/*
 * Receives download task events from the engine and moves the UI work onto the list view's thread.
 * Creating or finishing a task closes the owner's dialog. Finishing also reloads the list and
 * sends message 51 to the main handler. A failure redraws the failed row. Start and pending events
 * are ignored.
 */
package com.tencent.padbrowser.ui;

import android.os.Handler;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;

/**
 * Monitor download task activities
 */
class DownloadTaskObserver implements TaskObserver {

    final DownloadManagerView owner;

    DownloadTaskObserver( DownloadManagerView downloadmanagementwindow ) {
        this.owner = downloadmanagementwindow;
    }

    @Override
    public void onTaskCreated(Task task) {
        Logger.log("DownloadManagementWindow", "onTaskCreated");
        Handler handler = this.owner.listView.getHandler();

        // Queues the dialog close on the list view's handler instead of running it here, in the
        // thread that reported the event.
        handler.post(new TaskCreatedRefresher( this ) );
    }

    @Override
    public void onTaskStarted(Task task) {

    }

    @Override
    public void onTaskPending(Task task) {

    }

    @Override
    public void onTaskFailed(Task task) {
        // View.post and getHandler().post end up in the same message queue, so all three event
        // kinds run in the order they were queued.
        this.owner.listView.post(new TaskFailedRunnable( this, task ) );
    }

    @Override
    public void onTaskFinished(Task task) {
        Handler handler = this.owner.listView.getHandler();

        handler.post(new TaskDoneRefresher( this ) );

        // refresh posts a ListDataLoader on the same handler, so the reload runs after the
        // TaskDoneRefresher queued just above.
        this.owner.adapter.refresh();

        AppEngine.getInstance().getMainHandler()
                .obtainMessage(51).sendToTarget();

    }

}
