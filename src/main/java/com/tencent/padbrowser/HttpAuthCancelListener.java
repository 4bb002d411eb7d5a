/*
 * Click listener holding the auth handler and dialog from MainActivity; it sends cancel to the
 * HttpAuthHandler first and then closes the dialog.
 */
package com.tencent.padbrowser;

import android.view.View;
import android.webkit.HttpAuthHandler;

import com.tencent.padbrowser.ui.MttSubDialog;

/**
 * Cancels the page's sign-in request and closes the dialog.
 */
class HttpAuthCancelListener implements View.OnClickListener {
	final MainActivity activity;
	final HttpAuthHandler handler;
	final MttSubDialog dialog;

	HttpAuthCancelListener(MainActivity activity, HttpAuthHandler handler, MttSubDialog dialog) {
		this.activity = activity;
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Cancelling tells the WebView that no credentials will come for this request.
		handler.cancel();
		dialog.dismiss();
	}
}
