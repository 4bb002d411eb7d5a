/*
 * Task observer that reacts only to WUPTask instances of type 2. When such a task finishes or
 * fails and the manager's pendingForce flag is set, it sends empty message 29 to the engine's main
 * handler. Its other callbacks do nothing.
 */
package com.tencent.padbrowser.engine.wup;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;
import com.tencent.padbrowser.engine.task.WUPTask;

class WUPSyncTaskObserver implements TaskObserver {
	final WUPManager manager;
	
	WUPSyncTaskObserver(WUPManager manager) {
		this.manager = manager;
	}

	@Override
	public void onTaskCreated(Task task) {

	}

	@Override
	public void onTaskStarted(Task task) {

	}

	@Override
	public void onTaskPending(Task task) {

	}

	@Override
	public void onTaskFinished(Task task) {
		Logger.log("WUPManager", "onTaskCompleted");  // For debugging
		// Non-WUP tasks and other types pass through with only the log line. Exceptions raised
		// while handling a finish are printed, not propagated.
		if (task instanceof WUPTask) {
			try {
				switch (task.type) {
				case 2 :
					Logger.log("WUPManager", "complete over");  // For debugging
					if (manager.pendingForce) {
						AppEngine.getInstance().getMainHandler().sendEmptyMessage(29);
					}
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	@Override
	public void onTaskFailed(Task task) {
		Logger.log("WUPManager", "onTaskFailed"); // For debugging
		if (task instanceof WUPTask) {
			switch (task.type) {
			case 2:
				Logger.log("WUPManager", "doChangeProxyServer"); // For debugging
				// The failure path takes the same action as success, so a pending forced request
				// is sent on whichever way the task ends.
				if (manager.pendingForce) {
					AppEngine.getInstance().getMainHandler().sendEmptyMessage(29);
				}
				break;
			}
		}

	}

}
