/*
 * Routes messages for the sync screen on the handler's thread to the SynchronizeCenterView it was
 * built with and to the start page held by AppEngine. The what code picks the action: 1 reports
 * login success, 2 shows an error from arg1 and an optional String obj, 4 pushes icon bytes, 5
 * returns the user-info page to login input, and 7 refreshes the start page's login state. Codes
 * 3, 6 and any others do nothing.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.account.QQAccountManager;

/**
 * 同步界面内message处理
 *
 */
class CenterMessageHandler extends Handler {
	private final SynchronizeCenterView centerView;

	CenterMessageHandler(SynchronizeCenterView centerView) {
		this.centerView = centerView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			centerView.onLoginSuccess();
			break;
		case 2:
			// 登录失败
			Logger.log("synctest1", "MSG_LOGIN_FAILED");
			// obj is optional: anything that is not a String, including null, is passed on as a
			// null message.
			String msgString = msg.obj instanceof String ? (String) msg.obj : null;
			centerView.showSyncError(msg.arg1, msgString);
			break;
		case 3:
			break;
		case 4:
			// 用户图标数据
			if (centerView.currentView() instanceof SynchronizeUserInfo) {
				SynchronizeUserInfo info = (SynchronizeUserInfo) centerView.currentView();
				// obj must be a byte array here; the same bytes go to both the user-info page and
				// the start page.
				info.updateUserIcon((byte[]) msg.obj);
			}
			
			if (AppEngine.getInstance().getStartPage() != null)
				AppEngine.getInstance().getStartPage().updateUserIcon((byte[]) msg.obj);
			
			break;
		case 5:
			// 注销
			if (centerView.currentView() instanceof SynchronizeUserInfo) {
				Logger.log("SynchronizeCenterView", "MSG_LOGOUT,updateUI");
				// Only acts when the user-info page is showing; the start page then reads login
				// state and nickname from the account manager.
				centerView.updateUI(SynchronizeUserInfo.LOGIN_UI_MODE.LOGIN_INPUT, true);
				if (!AppEngine.getInstance().isStartPageNull()) {
					QQAccountManager accountManager = AppEngine.getInstance().getAccountManager();
					AppEngine.getInstance().getStartPage().updateUserInfo(accountManager.isLogin(), accountManager.getNickName());
				}
			}
			break;
		case 6:
			break;
		case 7:
			if (AppEngine.getInstance().isStartPageNull())
				break;
			QQAccountManager accountManager = AppEngine.getInstance().getAccountManager();
			AppEngine.getInstance().getStartPage().updateUserInfo(accountManager.isLogin(), accountManager.getNickName());
			break;
		default:
			break;
		}
	}
}
