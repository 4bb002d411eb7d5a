/*
 * Click handler that posts message 1001 to the QWebViewClient's handler and then dismisses the
 * dialog; the message carries the localized "don't show" string as obj and has arg1 set to 1.
 */
package com.tencent.padbrowser.engine;

import android.os.Message;
import android.view.View;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.ui.MttSubDialog;

/**
 * A listener that sends back a confirmation message.
 */
class ConfirmMessageClickListener implements View.OnClickListener {
    final QWebViewClient client;
    final MttSubDialog dialog;
    
    ConfirmMessageClickListener(QWebViewClient client, MttSubDialog dialog) {
        this.client = client;
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
        final String message = StringUtil.getString(R.string.app_alert_dont_show);
        final Message confirmMessage = client.handler.obtainMessage(1001, message);
        confirmMessage.arg1 = 1;
        // sendToTarget only enqueues the message on that handler, so dismissal does not wait for
        // the message to be processed.
        confirmMessage.sendToTarget();
        dialog.dismiss();
	}
}
