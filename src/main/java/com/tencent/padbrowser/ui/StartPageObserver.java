/*
 * Callback told the URL of each quick link removed from StartPage.
 */
package com.tencent.padbrowser.ui;

public interface StartPageObserver {
	public void onLinkRemoved(String url);
}
