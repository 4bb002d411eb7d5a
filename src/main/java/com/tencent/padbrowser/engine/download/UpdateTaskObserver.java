/*
 * Turns download task callbacks into handler message codes sent through the manager. A finished
 * task sends 4, a pending task sends 5 and is used as progress, and a failure sends 6. Creation
 * and start send nothing.
 */
package com.tencent.padbrowser.engine.download;

import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;

class UpdateTaskObserver implements TaskObserver {
    final UpdateManager manager;

    UpdateTaskObserver(UpdateManager updatemanager) {
        manager = updatemanager;
    }

    @Override
    public void onTaskCreated(Task task) {

    }

    @Override
    public void onTaskFailed(Task task) {
        // A failed task whose state is already 6 sends no message.
        if (task.getState() != 6)
            manager.sendMessage(6, task);
    }

    @Override
    public void onTaskFinished(Task task) {
        manager.sendMessage(4, task);
    }

    @Override
    public void onTaskPending(Task task) {
        manager.sendMessage(5, task);
    }

    @Override
    public void onTaskStarted(Task task) {

    }
}
