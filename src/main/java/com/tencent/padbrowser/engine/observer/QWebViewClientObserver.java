package com.tencent.padbrowser.engine.observer;

import android.webkit.SslErrorHandler;

import com.tencent.padbrowser.engine.tab.Tab;

/**
 * Receives web view client events; onSslError passes the handler, so the implementer decides
 * whether loading proceeds or is cancelled.
 */
public interface QWebViewClientObserver {

	/**
	 * @param t Tab
	 * @param url String
	 */
	public void onPageStarted(Tab t, String url);

	/**
	 * @param t Tab
	 * @param active boolean
	 */
	public void onPageVisibility(Tab t, boolean active);

	/**
	 * @param handler SslErrorHandler
	 */
	public void onSslError(SslErrorHandler handler);
}
