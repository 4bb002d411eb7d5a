/*
 * Callback interface that reports whether the network is available after a change.
 */
package com.tencent.padbrowser.engine.network;

public interface OnNetworkChangedListener {

	void onNetworkChanged(boolean available);
}
