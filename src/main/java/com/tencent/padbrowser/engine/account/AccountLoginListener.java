/*
 * Turns LoginHelper callbacks into QQAccountManager state and listener notifications. The timeout,
 * failure and wrong-password callbacks forward to each non-null registered QQAccountStatusListener
 * and then clear loggedIn and loggingIn, so login() will accept a new attempt. A verification-code
 * request stores the token and hands the image to listeners. Success records uin, sid and
 * nickname, persists user name and password, notifies listeners and requests a custom signature
 * through changeTokenAfterLogin. onChangeTokenSucc later decodes that reply and stores the type-8
 * signature bytes in manager.sigBytes.
 */
package com.tencent.padbrowser.engine.account;

import Security.CustomSigContent;
import Security.RequestCustomSig;
import Security.RespondCustomSig;

import com.qq.jce.wup.UniPacket;
import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.ToolBar;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.LoginActionListener;

import java.util.HashMap;
import java.util.Iterator;

class AccountLoginListener extends LoginActionListener {

	@Override
	public void onSendLoginMsgError(String uin, int code, String message) {
		Logger.log("QQAccountManager1", "onSendLoginMsgError   " + code);
	}

	@Override
	public void onLoginTimeout(String uin) {
		Logger.log("QQAccountManager1", "onLoginTimeout uin " + uin);
		// Listeners run before the flags are reset, so a listener calling isLoggingIn() during
		// this callback still sees the in-progress value.
		if (manager.listeners.size() != 0) {
			for (QQAccountStatusListener l : manager.listeners) {
				if (l != null) {
					l.onLoginTimeout(uin);
				}
			}
		}
		manager.loggedIn = false;
		manager.loggingIn = false;
		// Of the three failure callbacks, only the timeout clears the toolbar progress indicator
		// here.
		ToolBar.setLoginInProgress(false);
	}

	@Override
	public void onLoginFailed(String uin, int code, String errorMsg) {

		Logger.log("QQAccountManager1", uin + "onLoginFailed " + code
				+ " errorMsg " + errorMsg);
		if (manager.listeners.size() != 0) {
			for (QQAccountStatusListener l : manager.listeners) {
				if (l != null) {
					l.onLoginFailed(uin, code, errorMsg);
				}
			}
		}
		manager.loggedIn = false;
		manager.loggingIn = false;
	}

	@Override
	public void onLoginPassError(String token, String message) {
		Logger.log("QQAccountManager1", token + "onLoginPassError " + message);
		if (manager.listeners.size() != 0) {
			for (QQAccountStatusListener l : manager.listeners) {
				if (l != null) {
					l.onLoginPassError(token, message);
				}
			}
		}
		manager.loggedIn = false;
		manager.loggingIn = false;
	}

	@Override
	public void onLoginRecvVerifyCode(String token, byte[] verifyCodeImageData,
			String verifyCode) {
		// The token is kept on the manager. loggingIn is not cleared, so login() keeps refusing
		// new attempts while the code is pending.
		manager.verifyToken = token;
		ToolBar.setLoginInProgress(false);
		AppEngine.getInstance().getMainHandler()
				.obtainMessage(42)
				.sendToTarget();
		// Listeners are told only when image bytes arrived; a null or empty image skips every
		// listener, although message 42 has already been posted.
		if (manager.listeners.size() != 0) {
			for (QQAccountStatusListener l : manager.listeners) {
				if (l != null && verifyCodeImageData != null
						&& verifyCodeImageData.length != 0) {
					l.onLoginVerifyCode(token, verifyCodeImageData, verifyCode);
				}
			}
		}
	}

	@Override
	public void onLoginSucc(SimpleAccount simpleaccount) {
		Logger.log("QQAccountManager1", " onLoginSucc ");

		Logger.log("QQAccountManager1", "uin: " + simpleaccount.getUin());
		Logger.log("QQAccountManager1", "sid: "
				+ (simpleaccount.getSid() != null ? "received" : null));

		// The manager fields are filled first because setUserName, onUserLogin and getAccountIds
		// below all take manager.uin.
		manager.loggedIn = true;
		manager.loggingIn = false;
		manager.uin = simpleaccount.getUin();
		manager.sid = simpleaccount.getSid();

		manager.setNickName(simpleaccount.getNickName());

		manager.setUserName(manager.uin);
		// Re-persists the trimmed password that login() kept in manager.password, so the stored
		// value matches what was sent.
		manager.setPassword(manager.password);

		AppEngine.getInstance().getUserManager().onUserLogin(manager.uin);

		if (simpleaccount.getAttribute("KEY_TYPE.CKEY") != null) {
			Logger.log(
					"QQAccountManager1",
					"........KEY_TYPE.CKEY received");
		}

		Logger.log("QQAccountManager1", "account listener size "
				+ manager.listeners.size());

		manager.setLogin(true);
		manager.setAccountLogined(true);

		if (manager.listeners.size() != 0) {
			for (QQAccountStatusListener l : manager.listeners) {
				Logger.log("QQAccountManager1", "account listener: " + l);
				if (l != null) {
					l.onAccountLogin(simpleaccount);
				}
			}
		}

		Logger.log("QQAccountManager1", "account onQQAccountLogin done");
		// Open pages are cleared only after every listener has run, then message 33 is posted to
		// the main handler.
		AppEngine.getInstance().getPageManager().clearPages();

		AppEngine
				.getInstance()
				.getMainHandler()
				.obtainMessage(33)
				.sendToTarget();

		// Requests a custom signature with flag 128, an empty reserved field, type 9 and a 30000
		// ms timeout; the reply comes back through onChangeTokenSucc. An exception is only logged,
		// and the rest of the method still runs.
		HashMap hashmap = new HashMap();
		RequestCustomSig requestcustomsig = new RequestCustomSig();
		requestcustomsig.ulCustumFlag = 128L;
		requestcustomsig.reserved = new byte[0];
		hashmap.put("RequestCustomSig", requestcustomsig);
		try {
			manager.loginHelper.changeTokenAfterLogin(manager.uin,
					9, hashmap, 30000);
		} catch (Exception e) {
			Logger.log("QQAccountManager1", "error in onLoginSucc = " + e);
		}
		// Index 0 of getAccountIds() is the uin just stored; Long.valueOf throws if that text is
		// not a decimal number.
		MiniQQMusic.getInstance().playSong(
				Long.valueOf(manager.getAccountIds()[0]).longValue());
		// Starts the head-image chain: HeadUrlListener receives the URL, then a PictureTask
		// downloads it.
		manager.loadHeadUrl(manager.uin);
	}

	@Override
	public void onChangeTokenSucc(ToServiceMsg servicetomsgImpl,
			FromServiceMsg servicefromMsgImpl) {
		// The reply is decoded as a UniPacket with UTF-8 names, and the RespondCustomSig entry is
		// pulled out by class.
		byte[] wupBuffer = servicefromMsgImpl.getWupBuffer();
		UniPacket uni = new UniPacket(true);
		uni.setEncodeName("UTF-8");
		uni.decode(wupBuffer);
		RespondCustomSig respondcustomsig = (RespondCustomSig) uni.getByClass(
				"RespondCustomSig", new RespondCustomSig());
		if (respondcustomsig != null) {
			Iterator iterator = respondcustomsig.SigList.iterator();
			// Walks every signature entry but looks only at type 8. A successful one (sResult 0)
			// overwrites manager.sigBytes, so with several type-8 entries the last success wins.
			// An error result logs the content decoded as UTF-8 text.
			do {
				if (!iterator.hasNext())
					break;
				CustomSigContent customsigcontent = (CustomSigContent) iterator
						.next();
				// An exception from one entry is printed, and the loop moves on to the next entry.
				try {
					if (customsigcontent.ulSigType == 8L) {
						if (customsigcontent.sResult == 0) {
							Logger.log("QQAccountManager1",
									"_SIG_TYPE_STwxWeb: length "
											+ customsigcontent.SigContent.length);
							manager.sigBytes = customsigcontent.SigContent;
						} else {
							Logger.log(
									"QQAccountManager1",
									"_SIG_TYPE_STwxWeb error:"
											+ new String(
													customsigcontent.SigContent,
													"utf-8"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (true);
		}
		// Message 58 is sent whether or not a signature was stored, including when the packet held
		// no RespondCustomSig.
		AppEngine.getInstance().getMainHandler()
				.sendEmptyMessage(58);
	}

	final QQAccountManager manager;

	AccountLoginListener(QQAccountManager qqaccountmanager) {
		super();
		manager = qqaccountmanager;
	}
}
