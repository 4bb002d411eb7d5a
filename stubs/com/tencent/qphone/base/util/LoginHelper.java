// Stand-in of the login SDK's sign-in service (com.tencent.qphone.base.util.LoginHelper), answering from its own account store; callbacks come on the main thread.
package com.tencent.qphone.base.util;

import Security.CustomSigContent;
import Security.RequestCustomSig;
import Security.RespondCustomSig;

import android.content.Context;
import android.os.Handler;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.HashMap;

public class LoginHelper {
	/** The flag of RequestCustomSig asking for the web signature, and that signature's type. */
	private static final long WEB_SIG_FLAG = 128L;
	private static final long WEB_SIG_TYPE = 8L;

	private final int appId;
	private final LoginActionListener listener;
	private final Handler handler;
	private final AccountStore store = AccountStore.get();

	public LoginHelper(Context context, int appId, LoginActionListener listener) {
		this.appId = appId;
		this.listener = listener;
		this.handler = new Handler(context.getMainLooper());
	}

	/** Signs uin in with the MD5 of its password; an account with a verify code first asks for it. */
	public void login(final String uin, final byte[] md5Password, int timeout) {
		handler.post(new Runnable() {
			public void run() {
				String[] account = store.find(uin);
				if (account == null) {
					listener.onLoginFailed(uin, 1, "account not found");
				} else if (!store.passwordMatches(account, md5Password)) {
					listener.onLoginPassError(uin, "wrong password");
				} else if (store.needsCode(account)) {
					store.setAwaitingCode(uin, true);
					listener.onLoginRecvVerifyCode(uin, store.verifyImage, "");
				} else {
					signIn(account);
				}
			}
		});
	}

	/** The code typed for the verify image: the right one signs in, a wrong one brings a new image. */
	public void sendLoginVerifyCode(final String uin, final String code, int timeout) {
		handler.post(new Runnable() {
			public void run() {
				String[] account = store.find(uin);
				if (account == null || !store.isAwaitingCode(uin)) {
					listener.onLoginFailed(uin, 0, "no sign-in waits for a verify code");
				} else if (account[3].equalsIgnoreCase(code)) {
					store.setAwaitingCode(uin, false);
					signIn(account);
				} else {
					listener.onLoginRecvVerifyCode(uin, store.verifyImage, "wrong verify code");
				}
			}
		});
	}

	/** A new verify image for a sign-in that waits for its code. */
	public void referLoginVerifyCode(final String uin, int timeout) {
		handler.post(new Runnable() {
			public void run() {
				if (store.isAwaitingCode(uin)) {
					listener.onLoginRecvVerifyCode(uin, store.verifyImage, "");
				} else {
					listener.onLoginFailed(uin, 0, "no sign-in waits for a verify code");
				}
			}
		});
	}

	/** Gives the signatures asked for by the "RequestCustomSig" entry to a signed-in uin. */
	public void changeTokenAfterLogin(final String uin, int type, HashMap request, int timeout) {
		final RequestCustomSig sigReq = (RequestCustomSig) request.get("RequestCustomSig");
		handler.post(new Runnable() {
			public void run() {
				ToServiceMsg to = new ToServiceMsg("login", uin, "login.changeToken");
				if (store.session(uin) == null) {
					listener.onSendLoginMsgError(uin, 0, "not signed in");
					return;
				}
				RespondCustomSig sigRsp = new RespondCustomSig();
				if (sigReq != null && (sigReq.ulCustumFlag & WEB_SIG_FLAG) != 0) {
					CustomSigContent sig = new CustomSigContent();
					sig.ulSigType = WEB_SIG_TYPE;
					sig.sResult = 0;
					sig.SigContent = store.randomBytes(32);
					sigRsp.SigList.add(sig);
				}
				UniPacket packet = new UniPacket(true);
				packet.setEncodeName("UTF-8");
				packet.put("RespondCustomSig", sigRsp);
				FromServiceMsg from = new FromServiceMsg(appId, uin, to.getServiceCmd());
				from.putWupBuffer(packet.encode());
				listener.onChangeTokenSucc(to, from);
			}
		});
	}

	/** Signs uin out of the service. */
	public void delUser(String uin) {
		store.closeSession(uin);
	}

	private void signIn(String[] account) {
		String sid = store.openSession(account[0]);
		listener.onLoginSucc(new SimpleAccount(account[0], sid, account[2]));
	}
}
