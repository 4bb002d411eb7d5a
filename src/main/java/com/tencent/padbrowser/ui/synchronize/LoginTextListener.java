/*
 * Reacts to the account input replacing its text: a null replacement clears the password field,
 * and any other text is passed to fillPassword as a String.
 */
package com.tencent.padbrowser.ui.synchronize;

import com.tencent.padbrowser.engine.qqaccount.QQAccountInputEditText.OnTextReplaceListener;

class LoginTextListener implements OnTextReplaceListener {
	final SynchronizeLoginView loginView;

	LoginTextListener(SynchronizeLoginView loginView) {
		this.loginView = loginView;
	}

	public void onTextReplaced(CharSequence text) {
		if (text == null)
			loginView.passwordInput.setText(null);
		else 
			loginView.fillPassword(text.toString());
	}
}
