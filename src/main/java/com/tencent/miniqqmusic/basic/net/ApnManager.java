/*
 * Reads the active network from ConnectivityManager and reports either whether one is connected or
 * a coarse type for it.
 */
package com.tencent.miniqqmusic.basic.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ApnManager {

	/**
	 * 0 without a network, 1 on Wi-Fi, 2 on any other network.
	 */
	public static int getNetType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Mobile and every other non-Wi-Fi type give 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like having no network.
		return manager != null ? manager.getActiveNetworkInfo() : null;
	}
}
