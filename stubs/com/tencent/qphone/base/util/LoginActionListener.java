// Stand-in of the login SDK's sign-in callback type (com.tencent.qphone.base.util.LoginActionListener).
package com.tencent.qphone.base.util;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;

public abstract class LoginActionListener {

	public abstract void onLoginSucc(SimpleAccount account);

	public abstract void onLoginFailed(String uin, int code, String message);

	public abstract void onLoginTimeout(String uin);

	public abstract void onLoginPassError(String uin, String message);

	/** A verify code must be typed in: image shows it, token names the sign-in it belongs to. */
	public abstract void onLoginRecvVerifyCode(String token, byte[] image, String message);

	public abstract void onSendLoginMsgError(String uin, int code, String message);

	public abstract void onChangeTokenSucc(ToServiceMsg to, FromServiceMsg from);
}
