/*
 * Runnable that, only when the center view is showing the user-info page, resets its sync button
 * and switches back to the logged-in view; otherwise it does nothing.
 */
package com.tencent.padbrowser.ui.synchronize;

/**
 * 复位同步Button状态，并切回已登录界面
 *
 */
class SyncCancelTask implements Runnable {
	private final SynchronizeCenterView centerView;

	SyncCancelTask(SynchronizeCenterView centerView) {
		this.centerView = centerView;
	}

	public void run() {
		if (centerView.currentView() instanceof SynchronizeUserInfo) {
			SynchronizeUserInfo info = (SynchronizeUserInfo) centerView.currentView();
			info.cancelSync();
		}
	}
}
