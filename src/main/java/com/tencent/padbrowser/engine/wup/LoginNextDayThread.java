/*
 * Thread that logs and then runs the manager's verify request on its own thread instead of the
 * caller's.
 */
package com.tencent.padbrowser.engine.wup;

import com.tencent.padbrowser.common.utils.Logger;

class LoginNextDayThread extends Thread {
	final WUPManager manager;
	
	LoginNextDayThread(WUPManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		Logger.log("WUPManager", "login anthor day~~!!!");
		manager.doVerify();

	}

}
