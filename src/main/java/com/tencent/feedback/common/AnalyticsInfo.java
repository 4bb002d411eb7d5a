package com.tencent.feedback.common;

/**
 * Identity of this analytics library, as put in CommonInfo.
 */
public class AnalyticsInfo {

	private static final String ANALYTICS_INFO = "feedback";
	private static final String ANALYTICS_VERSION = "1.0";

	public static String getAnalyticsInfo() {
		return ANALYTICS_INFO;
	}

	public static String getAnalyticsVersion() {
		return ANALYTICS_VERSION;
	}
}
