// Stand-in of the login SDK's request message (com.tencent.qphone.base.remote.ToServiceMsg).
package com.tencent.qphone.base.remote;

public class ToServiceMsg {
	public String uin;
	private final String serviceName;
	private final String serviceCmd;

	public ToServiceMsg(String serviceName, String uin, String serviceCmd) {
		this.serviceName = serviceName;
		this.uin = uin;
		this.serviceCmd = serviceCmd;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceCmd() {
		return serviceCmd;
	}

	public String getUin() {
		return uin;
	}
}
