/*
 * Runnable that, only when the user-info page is showing, redraws its last-sync and auto-sync text
 * and then schedules a successful result with the current bookmark count, so the new time shows
 * while the result waits 1500 ms.
 */
package com.tencent.padbrowser.ui.synchronize;

import com.tencent.padbrowser.engine.AppEngine;

/**
 * 刷新用户信息页的同步信息，并显示同步成功结果
 *
 */
class UserInfoRefreshTask implements Runnable {
	private final SynchronizeCenterView centerView;

	UserInfoRefreshTask(SynchronizeCenterView centerView) {
		this.centerView = centerView;
	}

	public void run() {
		if (centerView.currentView() instanceof SynchronizeUserInfo) {
			int n = AppEngine.getInstance().getSyncManager().getBookmarkCount();
			SynchronizeUserInfo userInfo = (SynchronizeUserInfo) centerView.currentView();
			userInfo.updateInfoText();
			userInfo.scheduleSync(true, n);
		}

	}
}
