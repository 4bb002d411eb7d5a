/*
 * Runnable that schedules a failed sync result on the user-info page when it is showing; for a
 * failure scheduleSync ignores the count and posts the result with no delay.
 */
package com.tencent.padbrowser.ui.synchronize;

import com.tencent.padbrowser.engine.AppEngine;

/**
 * 在用户信息页显示同步失败结果
 *
 */
class UserInfoSyncTask implements Runnable {
	private final SynchronizeCenterView centerView;

	UserInfoSyncTask(SynchronizeCenterView centerView) {
		this.centerView = centerView;
	}

	public void run() {

		int n = AppEngine.getInstance().getSyncManager().getBookmarkCount();
		if (centerView.currentView() instanceof SynchronizeUserInfo) {
			SynchronizeUserInfo userInfo = (SynchronizeUserInfo) centerView.currentView();
			userInfo.scheduleSync(false, n);

		}

	}
}
