/*
 * Runnable that moves the given SynchronizeButton on by one frame each time it runs.
 */
package com.tencent.padbrowser.ui.synchronize;

/**
 * 刷新同步按钮显示task
 *
 */
class SyncButtonRefreshTask implements Runnable {
	private final SynchronizeButton button;

	SyncButtonRefreshTask(SynchronizeButton button) {
		this.button = button;
	}

	public void run() {
		button.advanceFrame();
	}
}
