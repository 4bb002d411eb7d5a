/*
 * Click handler for an SSL error dialog that tells the WebView's SslErrorHandler to cancel the
 * load and then dismisses the dialog.
 */
package com.tencent.padbrowser.engine;

import android.view.View;
import android.webkit.SslErrorHandler;

import com.tencent.padbrowser.ui.MttSubDialog;

/**
 * A listener to cancel the SSL load
 */
class SslCancelClickListener implements View.OnClickListener {
    final SslErrorHandler sslHandler;
    final MttSubDialog dialog;
    final MainHandler handler;
    
    SslCancelClickListener(MainHandler handler, SslErrorHandler sslHandler, MttSubDialog dialog) {
        this.handler = handler;
        this.sslHandler = sslHandler;
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		// The load is settled by either cancel() or proceed(); SslProceedClickListener is the
		// counterpart that calls proceed().
		sslHandler.cancel();
		dialog.dismiss();
	}
}
