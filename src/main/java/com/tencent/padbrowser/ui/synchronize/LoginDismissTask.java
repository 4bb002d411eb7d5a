/*
 * Runnable that calls doLogin on the login view it wraps, so a login can be posted to run later.
 */
package com.tencent.padbrowser.ui.synchronize;

/**
 * 登录任务处理
 *
 */
class LoginDismissTask implements Runnable {
	final SynchronizeLoginView loginView;

	LoginDismissTask(SynchronizeLoginView loginView) {
		this.loginView = loginView;
	}

	public void run() {	
		 loginView.doLogin();
	}
}
