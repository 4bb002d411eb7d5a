/*
 * Runnable that SetHotWordInfo posts to the engine handler, holding a reference to that
 * SetHotWordInfo.
 */
package com.tencent.padbrowser.engine.wup;

class HotWordRefreshTask implements Runnable {

	final SetHotWordInfo hotWordInfo;

	HotWordRefreshTask(SetHotWordInfo hotWordInfo) {
		this.hotWordInfo = hotWordInfo;
	}

	@Override
	public void run() {

	}

}
