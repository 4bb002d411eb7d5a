/*
 * Each callback forwards to the handler when one is set. setHandler can swap or clear it, and
 * without a handler page events are dropped and SSL errors are cancelled. Pay URLs are routed to
 * AppEngine instead of loading in the view.
 */
package com.tencent.padbrowser.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mtt.plugin.tenpay.Utils;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.whitelist.WhiteListManger;

/**
 * The web view client of every tab: it reports page starts, loads and SSL errors to the main
 * handler, hands HTTP authentication to the main activity and Alipay/Tenpay links to their clients.
 */
public class QWebViewClient extends WebViewClient {
	final Tab tab;
	MainHandler handler;
	final SharedPreferences preferences;
	final String dontShowAgainKey = "key_app_alert_dont_show";
	final String dismissTimeKey = "key_app_alert_dismiss_time";

	public QWebViewClient(Tab tab, MainHandler handler) {
		this.tab = tab;
		this.handler = handler;
		this.preferences = AppEngine.getInstance().getContext().getSharedPreferences("com.tencent.mtt.engine.k.a", Context.MODE_PRIVATE);
	}

	public void setHandler(MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (handler != null) {
			handler.onPageStarted(tab, url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (handler != null) {
			// Passes on only whether this tab is the tab control's current tab; the url is not
			// forwarded.
			handler.onPageVisibility(tab, AppEngine.getInstance().getTabControl().getCurrentTab() == tab);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (UrlUtility.isAlipaySecurityPayUrl(url)) {
			AppEngine.getInstance().dispatchAlipay(url);
			return true;
		} else if (Utils.isTenpayUrl(url)) {
			AppEngine.getInstance().dispatchTenpay(url);
			return true;
		}
		// URLs that WhiteListManger does not approve lose the QQCertificate and QQPassword
		// JavaScript interfaces before loading; approved URLs keep whatever the view already has.
		if (!WhiteListManger.getInstance().isWhiteListed(url, 0)) {
			view.removeJavascriptInterface("QQCertificate");
			view.removeJavascriptInterface("QQPassword");
		}
		// Returning false lets the WebView load the URL itself.
		return false;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error) {
		if (handler != null) {
			handler.onSslError(sslHandler);
		} else {
			// Cancelling stops the page load rather than letting it proceed past the SSL error.
			sslHandler.cancel();
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler authHandler, String host, String realm) {
		// The request waits until the dialog calls proceed or cancel on authHandler.
		AppEngine.getInstance().getMainActivity().showHttpAuthDialog(authHandler, host, realm, null, null, null, 0);
	}
}
