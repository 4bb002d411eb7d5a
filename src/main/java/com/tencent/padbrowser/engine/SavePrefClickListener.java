/*
 * Click handler that stores true under the client's dontShowAgainKey in its SharedPreferences and
 * then closes the dialog.
 */
package com.tencent.padbrowser.engine;

import android.view.View;

import com.tencent.padbrowser.ui.MttSubDialog;

/**
 * A listener to save prefs.
 */
class SavePrefClickListener implements View.OnClickListener {
    final QWebViewClient client;
    final MttSubDialog dialog;
    
    SavePrefClickListener(QWebViewClient client, MttSubDialog dialog) {
        this.client = client;
        this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		// commit() writes synchronously, so the flag is saved before the dialog goes away.
		client.preferences.edit().putBoolean(client.dontShowAgainKey, true).commit();
		dialog.dismiss();
	}
}
