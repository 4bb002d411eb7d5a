/*
 * MttSubDialog whose every dismissal, by any button or path, first stores the current time in
 * milliseconds under the client's dismissTimeKey and then closes normally.
 */
package com.tencent.padbrowser.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.padbrowser.ui.MttSubDialog;

class TimestampDialog extends MttSubDialog {
    final QWebViewClient client;
    
    TimestampDialog(QWebViewClient client, Context context) {
        super(context);
        this.client = client;
    }

	@Override
	public void dismiss() {
        final long warningTime = System.currentTimeMillis();
        final SharedPreferences.Editor timestampEditor = client.preferences.edit();
        // commit() writes synchronously, so the stored time is in place before super.dismiss()
        // runs.
        timestampEditor.putLong(client.dismissTimeKey, warningTime).commit();

        super.dismiss();
	}
}
