/*
 * Builds a server-time request and sends it under the login.auth command, reusing the caller's
 * account, app id, timeout and sequence. A ServerTimeListener holding the caller's message and all
 * login options is attached as the reply's listener. Because of the command name, ResponseTask
 * hands the reply to AccountCenter.handleLoginResp.
 */
package com.tencent.qphone.base.kernel;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

public class TimeManager {
	static String logTag = "TimeManager";
	static int timeInterval;
	
	public static int buildAuthRequest(ToServiceMsg msg, byte[] extendData, boolean changeTokens, int sigTimeout, int sigTimes, boolean useDefaultTimes, byte[] veriNo)
		throws Exception
	{
		// A sequence of -1 means unset; the reply is later matched to its request through this
		// sequence.
		if( msg.getRequestSsoSeq() == -1 ) {
			throw new RuntimeException( "must set msg seq at first.");
		}
		Security.RequestHeader requestHeader = new Security.RequestHeader(1, 15,
				KernelCore.requestSeq.incrementAndGet(), 1, msg.getUin(), GlobalManager.getAppid(),
				GlobalManager.getAppid()+"", "123", 0);
		

		Security.RequestGetServerTime request = new Security.RequestGetServerTime();
		// Seconds since the epoch, truncated to int.
		request.timestamp = (int)(System.currentTimeMillis( )/1000);
		
		UniPacket packet = new UniPacket(true);
		packet.setServantName("test");
		packet.setFuncName("cmdstr");
		packet.put("RequestHeader", requestHeader);
		packet.put("RequestGetServerTime", request);

		ToServiceMsg toMsg = new ToServiceMsg("", msg.getUin(), "login.auth");
		toMsg.setAppId(msg.getAppId());
		toMsg.putWupBuffer(packet.encode());
		toMsg.setTimeout(msg.getTimeout());
		
		ServerTimeListener callback = new ServerTimeListener(msg);
		
		callback.extendData = extendData;
		callback.changeTokens = changeTokens;
		callback.sigTimeout = sigTimeout;
		callback.sigTimes = sigTimes;
		callback.useDefaultTimes = useDefaultTimes;
		callback.veriNo = veriNo;
		
		toMsg.actionListener = callback;
		toMsg.setRequestSsoSeq(msg.getRequestSsoSeq());
		return GlobalManager.sendSsoMsg(toMsg);
	}

	/**
	 * Stores the value given and logs it; getTimeInterval returns it unchanged.
	 */
	static void setTimeInterval(int server_time) {
		timeInterval = server_time;
		QLog.d(logTag, "set time interv is " + server_time);
	}
	static int getTimeInterval() {
		return timeInterval;
	}
}
