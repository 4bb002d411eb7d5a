/*
 * Background thread that runs one DownloadTask for DownloadTaskManager and takes itself out of the
 * manager's workers list when it finishes. tryCancel lets the manager cancel the worker's task
 * from another thread and removes the worker there, and run then skips its own cleanup.
 */
package com.tencent.padbrowser.engine.download;

import android.os.Process;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.task.DownloadTask;

class DownloadWorker extends Thread {
    final DownloadTaskManager manager;

    private DownloadTask task;

    public DownloadWorker(DownloadTaskManager manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // If the task's state is 2, the task is not run, but the cleanup below still happens.
        if (task.getState() != 2) {
            task.run();
        }

        Logger.log("DownloadTaskManager", "Worker - Task done - " + task);

        // tryCancel has already removed a cancelled worker from the list. removeTaskById is called
        // only on this path.
        if (!task.isCancelled()) {
            Logger.log("DownloadTaskManager", "Worker - Task not cancelled.");
            synchronized (manager.workers) {
                manager.workers.remove(this);
                manager.removeTaskById(task.getId());
            }
        }
    }

    /**
     * Matches the given task by equals. For any other task, or when this worker holds no task, it
     * returns false and changes nothing.
     */
    public boolean tryCancel(DownloadTask task) {
        Logger.log("DownloadTaskManager",
                "Worker - Try to cancel task at worker - " + this.task);
        boolean cancelled = false;
        if (this.task != null && this.task.equals(task)) {
            this.task.cancel();

            Logger.log("DownloadTaskManager", "Worker - Task cancelled.");
            cancelled = true;
            synchronized (manager.workers) {
                manager.workers.remove(this);
            }
        }

        return cancelled;
    }

}
