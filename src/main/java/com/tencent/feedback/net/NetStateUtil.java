package com.tencent.feedback.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStateUtil {

	/**
	 * @return "wifi", the APN name in lower case (e.g. "cmwap"), the network type name for a
	 *         mobile network without one, or null when not connected
	 */
	public static String getNetworkName(Context context) {
		if (context == null) {
			return null;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return null;
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
			String apn = info.getExtraInfo();
			if (apn == null || apn.trim().length() == 0) {
				apn = info.getTypeName();
			}
			return apn == null ? null : apn.toLowerCase();
		} catch (Exception e) {
			return null;
		}
	}
}
