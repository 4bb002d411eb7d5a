/*
 * Broadcast receiver that reads the active network from ConnectivityManager, updates Apn with it,
 * then tells each registered listener, in the order they were added, whether that network is
 * connected.
 */
package com.tencent.padbrowser.engine.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.padbrowser.engine.http.Apn;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives CONNECTIVITY_CHANGE: refreshes Apn, then tells each listener whether the network is up.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

	private List<OnNetworkChangedListener> listeners = new ArrayList<OnNetworkChangedListener>();

	public void addNetworkListener(OnNetworkChangedListener listener) {
		// A listener that is already in the list is not added again, so it is called once per
		// broadcast.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network counts as unavailable.
		boolean available = info != null && info.isConnected();
		// Apn is updated before the listeners run, so they see the new state.
		Apn.applyNetworkInfo(info, available);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onNetworkChanged(available);
		}
	}
}
