/*
 * Turns account status callbacks into calls on a shared UserManager. Successful login, logout,
 * head images, account clearing and uin changes are forwarded, while login start and verify-code
 * events are only logged. Every failure path ends in UserManager.onLoginFailed with a small code:
 * 0 for a null account or a generic failure, 1 for a password error, 2 for a timeout.
 */
package com.tencent.padbrowser.engine.setting;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.account.QQAccountStatusListener;
import com.tencent.qphone.base.remote.SimpleAccount;

class UserManagerAccountListener implements QQAccountStatusListener {

	final UserManager userManager;

	UserManagerAccountListener(UserManager userManager) {
		this.userManager = userManager;
	}

	@Override
	public void onLoginStart() {
		Logger.log(UserManager.logTag,"onQQAccountLoginBegin... in userManager");
	}

	@Override
	public void onAccountLogin(SimpleAccount simpleAccount) {
		Logger.log(UserManager.logTag,"onQQAccountLogin... in userManager");

		// A login callback that carries no account counts as a generic failure, code 0 with no
		// message.
		if (simpleAccount != null) {
			userManager.onLoginSuccess(simpleAccount);
		}else{
			userManager.onLoginFailed(0, null);
		}
	}

	@Override
	public void onLogout() {
		Logger.log(UserManager.logTag,"onQQAccountLogout... in userManager");
		userManager.logoutCurrentUser();
	}

	@Override
	public void onLoginVerifyCode(String sequence,
			byte[] bytes, String reserved) {
		Logger.log(UserManager.logTag,"onQQAccountVerified... in userManager");
	}

	@Override
	public void onLoginPassError(String uin, String message) {
		Logger.log(UserManager.logTag,"onLoginPassError... in userManager");
		// The server message is passed on with code 1, but the uin is dropped.
		userManager.onLoginFailed(1, message);
	}

	@Override
	public void onLoginFailed(String uin, int reason, String message) {
		Logger.log(UserManager.logTag,"onLoginFailed...");
		// The reason argument is not forwarded, so every generic failure reaches UserManager as
		// code 0.
		userManager.onLoginFailed(0, message);
	}

	@Override
	public void onLoginTimeout(String account) {
		Logger.log(UserManager.logTag,"onLoginTimeout...");
		// No message exists for a timeout, so null goes with code 2.
		userManager.onLoginFailed(2, null);
	}

	@Override
	public void onHeadImage(String account, byte[] imageData) {
		Logger.log(UserManager.logTag,"onGetHeadImage..." + imageData);
		userManager.saveUserIcon(account,imageData);
	}

	@Override
	public void onAccountCleared(final String uin, final boolean isSuccess) {
	  // Both outcomes of the clearing are forwarded, even when isSuccess is false.
	  userManager.onBlindSuccess(uin, isSuccess);
	}

	@Override
	public void onUinChanged(String oldUin) {
		userManager.notifyUISyncListeners(oldUin);
	}	
}
