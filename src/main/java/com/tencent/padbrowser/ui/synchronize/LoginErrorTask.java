/*
 * Runnable that ends the login view's loading state and then shows the given error text in its
 * error field, made visible.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.view.View;

class LoginErrorTask implements Runnable {
	final SynchronizeLoginView loginView;
	
	final String errorText;
	LoginErrorTask(SynchronizeLoginView loginView, String errorText) {
		this.loginView = loginView;
		this.errorText = errorText;
	}

	public void run() {
		loginView.setLoading(false);

		loginView.errorText.setText(errorText);
		loginView.errorText.setVisibility(View.VISIBLE);
	}
}
