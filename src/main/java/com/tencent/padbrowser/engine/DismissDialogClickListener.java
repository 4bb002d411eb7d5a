/*
 * Click handler that closes the MttSubDialog it was constructed with; it is paired with a
 * QWebViewClient, and dismiss() is the whole of a click's effect.
 */
package com.tencent.padbrowser.engine;

import android.view.View;

import com.tencent.padbrowser.ui.MttSubDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final QWebViewClient client;
    final MttSubDialog dialog;
    
    DismissDialogClickListener(QWebViewClient client, MttSubDialog dialog) {
        this.client = client;
        this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
        dialog.dismiss();
	}
}
