/*
 * Click handler for an SSL error dialog that tells the SslErrorHandler to continue the load
 * despite the certificate error and then dismisses the dialog.
 */
package com.tencent.padbrowser.engine;

import android.view.View;
import android.webkit.SslErrorHandler;

import com.tencent.padbrowser.ui.MttSubDialog;

/**
 * A listener to proceed with the SSL load
 */
class SslProceedClickListener implements View.OnClickListener {
    final SslErrorHandler sslHandler;
    final MttSubDialog dialog;
    final MainHandler handler;
    
    SslProceedClickListener(MainHandler handler, SslErrorHandler sslHandler, MttSubDialog dialog) {
        this.handler = handler;
        this.sslHandler = sslHandler;
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		// SslCancelClickListener is the counterpart that calls cancel() on the same kind of
		// handler.
		sslHandler.proceed();
		dialog.dismiss();
	}
}
