/*
 * Callbacks AppCenterView fires when its page stack changes or resets.
 */
package com.tencent.mtt.ui.client.appcenter;

public interface AppCenteStateListener {
	void onPagesChanged();
	
	void onPageReset();
}
