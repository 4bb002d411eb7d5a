package com.tencent.feedback.eup;

/**
 * Settings of the crash upload: the crash server address saved with each crash, and the action
 * version (the host's package name).
 */
public class EupConstValue {

	private static String serverUrl = "http://monitor.example/eup/upload";
	private static String serverActionVersion = "";

	public static void setServerActionVertion(String version) {
		serverActionVersion = version;
	}

	public static void setServerUrl(String url) {
		serverUrl = url;
	}

	public static String getServerUrl() {
		return serverUrl;
	}
}
