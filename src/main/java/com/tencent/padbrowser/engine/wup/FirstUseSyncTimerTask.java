/*
 * Timer task that checks on each tick whether the DBHelper reports a connection. The first tick
 * that sees one cancels the shared Timer, so no later tick can start a second sync, and then
 * starts the manager's cloud sync.
 */
package com.tencent.padbrowser.engine.wup;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.db.DBHelper;

import java.util.Timer;
import java.util.TimerTask;

class FirstUseSyncTimerTask extends TimerTask {
	final WUPManager manager;
	final DBHelper dbHelper;
	final Timer timer;
	
	FirstUseSyncTimerTask(WUPManager manager, DBHelper dbHelper, Timer timer) {
		this.manager = manager;
		this.dbHelper = dbHelper;
		this.timer = timer;
	}
	
	@Override
	public void run() {
		Logger.log("WUPManager", "doFirstUseCloudSync:sync in timer, db load completed: " + dbHelper.isConnected()); // For
		// debugging
		if (dbHelper.isConnected()) {
			// Cancelling stops future ticks; the current run still finishes.
			timer.cancel();
			manager.doCloudSync();
		}
	}
}
