// Stand-in for the Tenpay payment SDK's service helper: the service is not installed and payments come back unpaid.
package com.tenpay.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class TenpayServiceHelper {
	private static boolean installed = false;
	private static String payResult = "{\"statusCode\":\"-1\",\"result\":\"\"}";

	public TenpayServiceHelper(Context context) {
	}

	/** For tests only: what the stand-in answers from now on. */
	public static void setAnswers(boolean serviceInstalled, String payResultJson) {
		installed = serviceInstalled;
		payResult = payResultJson;
	}

	public void setLogEnabled(boolean enabled) {
	}

	public boolean isTenpayServiceInstalled() {
		return installed;
	}

	public void installTenpayService() {
	}

	public void pay(Map params, Handler handler, int requestCode) {
		Message msg = handler.obtainMessage(requestCode, payResult);
		handler.sendMessage(msg);
	}
}
