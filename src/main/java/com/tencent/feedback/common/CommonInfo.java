/*
 * Plain holder for values shared by upload requests, filled through setters and read back through
 * getters; no method checks or converts its input. Strings start empty and platformId at 0, so an
 * unset field reads as "" or 0 rather than null, unless a setter stores null.
 */
package com.tencent.feedback.common;

/**
 * Values shared by every upload request: device, product, SDK, user and the gateway IP the server
 * last reported.
 */
public class CommonInfo {

	private String hardware_os = "";
	private byte platformId = 0;
	private String productId = "";
	private String productVersion = "";
	private String sdkId = "";
	private String sdkVersion = "";
	private String userid = "";
	/**
	 * Stored as given; nothing here checks that it is a valid address.
	 */
	private String gateIP = "";

	public String getHardware_os() {
		return hardware_os;
	}

	public void setHardware_os(String hardware_os) {
		this.hardware_os = hardware_os;
	}

	public byte getPlatformId() {
		return platformId;
	}

	public void setPlatformId(byte platformId) {
		this.platformId = platformId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGateIP() {
		return gateIP;
	}

	public void setGateIP(String gateIP) {
		this.gateIP = gateIP;
	}
}
