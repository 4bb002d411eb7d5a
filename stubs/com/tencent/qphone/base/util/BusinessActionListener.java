// Stand-in of the login SDK's business-reply callback type (com.tencent.qphone.base.util.BusinessActionListener).
package com.tencent.qphone.base.util;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public abstract class BusinessActionListener {

	public abstract void onSendMsgError(ToServiceMsg to, int code, String message);

	public abstract void onRecvBusinResp(ToServiceMsg to, FromServiceMsg from);

	public abstract void onUserNoLogin(String uin, ToServiceMsg to, FromServiceMsg from);

	public abstract void onRecvBusinCodeTimeout(FromServiceMsg from);

	public abstract void onWaiteRespTimeout(ToServiceMsg to);

	public abstract void onRecvBusinCode(int appId, int code, String uin, int seq, byte[] data, String message);
}
