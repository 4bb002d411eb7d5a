/*
 * Receives callbacks from the BusinessHelper that QQAccountManager builds with this listener, and
 * only logs each event under the QQAccountManager1 tag. The held manager is not read here, so no
 * account state changes through this path.
 */
package com.tencent.padbrowser.engine.account;

import com.qq.taf.jce.HexUtil;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BusinessActionListener;

class AccountBusinessListener extends BusinessActionListener {

	@Override
	public void onSendMsgError(ToServiceMsg servicetomsgImpl, int code, String message) {
		Logger.log("QQAccountManager1", "onSendMsgError");
	}

	@Override
	public void onRecvBusinResp(ToServiceMsg servicetomsgImpl,
			FromServiceMsg servicefromMsgImpl) {
		Logger.log("QQAccountManager1", "receive resp");
		// The response payload is stored as an attribute keyed by the message's own service
		// command string; it is fetched here only to be logged.
		Object delimiter = servicefromMsgImpl
				.getAttribute(servicefromMsgImpl.serviceCmd);
		Logger.log("QQAccountManager1", "receive :" + delimiter);
		Logger.log("QQAccountManager1", "receive buffer size:"
				+ servicefromMsgImpl.getWupBuffer().length);

		// Dumps the full WUP buffer as a hex string, so a large response produces a long log
		// entry.
		Logger.log("QQAccountManager1", "receive buffer size:"
				+ HexUtil.bytes2HexStr(servicefromMsgImpl.getWupBuffer()));
	}

	@Override
	public void onUserNoLogin(String uin, ToServiceMsg servicetomsgImpl,
			FromServiceMsg servicefromMsgImpl) {
		Logger.log("QQAccountManager1", "onUserNoLogin " + servicefromMsgImpl);
	}

	@Override
	public void onRecvBusinCodeTimeout(FromServiceMsg servicefromMsgImpl) {
		Logger.log("QQAccountManager1", "onRecvBusinCodeTimeout");
	}

	@Override
	public void onWaiteRespTimeout(ToServiceMsg servicetomsgImpl) {
		Logger.log("QQAccountManager1", "onWaiteRespTimeout");
	}

	@Override
	public void onRecvBusinCode(int appId, int code, String uin, int seq, byte data[],
			String message) {
		Logger.log("QQAccountManager1", "onRecvBusinCode");
	}

	/**
	 * The manager that created this listener; assigned once in the constructor.
	 */
	final QQAccountManager manager;

	AccountBusinessListener(QQAccountManager qqaccountmanager) {
		super();
		manager = qqaccountmanager;
	}
}
