/*
 * Thread that calls the given WUPTask's run synchronously on the new thread, off the caller's
 * thread.
 */
package com.tencent.padbrowser.engine.wup;

import com.tencent.padbrowser.engine.task.WUPTask;

class WUPTaskThread extends Thread {
	final WUPManager manager;
	final WUPTask task;
	
	WUPTaskThread(WUPManager manager, WUPTask task) {
		
		this.manager = manager;
		this.task = task;
	}
	
	@Override
	public void run() {
		task.run();
	}
}
