/*
 * Button click handler that closes the MttSubDialog passed to its constructor; dismiss() is the
 * whole effect of a click, and it is built alongside a QWebChromeClient.
 */
package com.tencent.padbrowser.engine;

import android.view.View;

import com.tencent.padbrowser.ui.MttSubDialog;

/**
 * A listener for alert dialog buttons.
 */
class ChromeDismissClickListener implements View.OnClickListener {
    final MttSubDialog dialog;
    final QWebChromeClient client;
    
    ChromeDismissClickListener(QWebChromeClient client, MttSubDialog dialog) {
        this.client = client;
        this.dialog = dialog;
        
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
    
}
