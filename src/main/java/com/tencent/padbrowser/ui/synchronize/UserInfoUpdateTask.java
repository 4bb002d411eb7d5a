/*
 * Runnable posted by scheduleSync that hands the stored outcome to onSyncResult on the user-info
 * page.
 */
package com.tencent.padbrowser.ui.synchronize;

/**
 * 在用户信息页显示同步结果
 *
 */
class UserInfoUpdateTask implements Runnable {
	private final SynchronizeUserInfo userInfo;
	private final boolean success;

	UserInfoUpdateTask(SynchronizeUserInfo userInfo, boolean forSuccess) {
		this.userInfo = userInfo;
		this.success = forSuccess;
	}

	public void run() {
		userInfo.onSyncResult(success);//同步结果进行
	}
}
