/*
 * Runnable that reads the bookmark count and, only when the user-info page is showing, schedules a
 * successful sync result with that count, which shows the quick label unless the count is -1.
 */
package com.tencent.padbrowser.ui.synchronize;

import com.tencent.padbrowser.engine.AppEngine;

/**
 * 在用户信息页显示同步成功结果
 *
 */
class UserInfoLoginTask implements Runnable {
	private final SynchronizeCenterView centerView;

	UserInfoLoginTask(SynchronizeCenterView centerView) {
		this.centerView = centerView;
	}

	public void run() {
		int n = AppEngine.getInstance().getSyncManager().getBookmarkCount();

		if (centerView.currentView() instanceof SynchronizeUserInfo) {
			SynchronizeUserInfo info = (SynchronizeUserInfo) centerView.currentView();
			info.scheduleSync(true, n);
		}
	}
}
