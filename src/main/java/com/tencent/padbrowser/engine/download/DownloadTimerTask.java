/*
 * Timer step for the download manager. It first asks the task manager to start workers. Then,
 * holding the runningTasks lock, it records each task's speed, calls flushPieces and saves the
 * task to the database. Tasks whose flush returns false are collected, and each run ends by
 * calling the manager's stopTimer.
 */
package com.tencent.padbrowser.engine.download;

import com.tencent.padbrowser.engine.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

class DownloadTimerTask extends TimerTask {

    final DownloadManager manager;

    DownloadTimerTask(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.taskManager.startWorkers();

        // Created lazily, so a pass where every flush succeeds allocates no list.
        List<DownloadTask> tasksToAbort = null;

        synchronized (manager.runningTasks) {
            for (DownloadTask task : (List<DownloadTask>) manager.runningTasks) {
                task.recordSpeed();

                boolean flushed = task.flushPieces();

                if (!flushed) {
                    if (tasksToAbort == null) {
                        tasksToAbort = new ArrayList<DownloadTask>();
                    }
                    tasksToAbort.add(task);
                }

                manager.dbHelper.updateTask(task);
            }
        }

        // The collected tasks are aborted only after the runningTasks lock has been released.
        if (tasksToAbort != null) {
            for (DownloadTask task : tasksToAbort) {
                task.abort();
            }
        }

        manager.stopTimer();

    }
}
