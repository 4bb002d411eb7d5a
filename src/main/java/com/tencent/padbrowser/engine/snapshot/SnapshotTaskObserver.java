/*
 * Connects snapshot tasks back to their manager. Only the finished and failed events are handled,
 * and both go to handleTaskResponse, which works out success from the reply itself; tasks of any
 * other type are ignored.
 */
package com.tencent.padbrowser.engine.snapshot;

import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;

class SnapshotTaskObserver implements TaskObserver{
	final SnapShotManager manager;

	SnapshotTaskObserver(SnapShotManager manager){
		this.manager = manager;
	}

	@Override
	public void onTaskCreated(Task task) {
		
	}

	@Override
	public void onTaskPending(Task task) {
		
	}

	@Override
	public void onTaskStarted(Task task) {
		
	}

	@Override
	public void onTaskFinished(Task task) {
		if (task instanceof SnapshotTask) {
			manager.handleTaskResponse((SnapshotTask) task);
		}
	}

	@Override
	public void onTaskFailed(Task task) {
		if (task instanceof SnapshotTask) {
			manager.handleTaskResponse((SnapshotTask) task);
		}
	}

}
