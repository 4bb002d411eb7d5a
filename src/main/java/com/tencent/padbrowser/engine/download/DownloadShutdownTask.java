/*
 * Runnable that saves each running download to the database, closes it, and then empties the
 * manager's runningTasks list, all while holding that list's lock. An exception is logged, not
 * rethrown, and it ends the loop early, so any tasks not yet reached stay in the list.
 */
package com.tencent.padbrowser.engine.download;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.task.DownloadTask;

import java.util.List;

class DownloadShutdownTask implements Runnable {
    final DownloadManager manager;

    DownloadShutdownTask(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            synchronized (manager.runningTasks) {

                for (DownloadTask task : (List<DownloadTask>) manager.runningTasks) {
                    manager.dbHelper.updateTask(task);
                    task.close();
                }

                manager.runningTasks.clear();
            }
        } catch (Exception e) {
            Logger.log("DownloadManager",
                    "Error while shutdowning DownloadManager - " + e);
        }
    }
}
