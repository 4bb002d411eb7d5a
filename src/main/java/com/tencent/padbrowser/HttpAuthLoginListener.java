package com.tencent.padbrowser;

import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.tencent.padbrowser.ui.MttSubDialog;

/**
 * Signs in with the typed name and password: stores them for the host and realm, then lets the
 * page load go on.
 */
class HttpAuthLoginListener implements View.OnClickListener {
	final MainActivity activity;
	final View panel;
	final String host;
	final String realm;
	final HttpAuthHandler handler;
	final MttSubDialog dialog;

	HttpAuthLoginListener(MainActivity activity, View panel, String host, String realm, HttpAuthHandler handler,
			MttSubDialog dialog) {
		this.activity = activity;
		this.panel = panel;
		this.host = host;
		this.realm = realm;
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String username = ((EditText) panel.findViewById(R.id.usrEdit)).getText().toString();
		String password = ((EditText) panel.findViewById(R.id.pwdEdit)).getText().toString();
		activity.setHttpAuthCredentials(host, realm, username, password);
		handler.proceed(username, password);
		dialog.dismiss();
	}
}
