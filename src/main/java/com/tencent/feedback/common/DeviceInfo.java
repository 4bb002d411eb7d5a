package com.tencent.feedback.common;

import android.os.Build;

/**
 * Device description sent with crash reports and upload requests.
 */
public class DeviceInfo {

	public static String getPlatform() {
		return "Android " + Build.VERSION.RELEASE + " " + Build.MODEL;
	}

	public static String getApiLevel() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}
}
