/*
 * Callbacks that QQAccountManager and its package listeners deliver to registered observers for
 * login start, verification codes, timeouts, failures, success, logout, uin changes, head images
 * and account clearing.
 */
package com.tencent.padbrowser.engine.account;

import com.tencent.qphone.base.remote.SimpleAccount;

public interface QQAccountStatusListener {

	void onLoginVerifyCode(String token, byte[] image, String verifyCode);

	/**
	 * AccountLoginListener passes the uin that timed out.
	 */
	void onLoginTimeout(String verifyCode);

	void onLoginFailed(String token, int type, String errorMsg);

	void onLoginPassError(String token, String message);

	void onUinChanged(String token);

	void onLoginStart();

	void onAccountLogin(SimpleAccount account);

	void onLogout();

	void onHeadImage(String uin, byte[] imgBytes);

	void onAccountCleared(String token, boolean success);
}
