/*
 * Animates the login button text by appending one to four dots, advancing one step per run and
 * reposting the login view's progressTicker every 500 ms.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.content.res.Resources;

import com.tencent.padbrowser.R;

/**
 * 登录连接过程中，按钮显示+'.' 显示动画 
 *
 */
class LoginDotsAnimator implements Runnable {
		final SynchronizeLoginView loginView;

		LoginDotsAnimator(SynchronizeLoginView loginView) {
			this.loginView = loginView;
		}

		public void run() {
			Resources res = loginView.context.getResources();
			String text = res.getString(R.string.login_button_status);

			// Each case pads to four characters, e.g. tick 1 appends two dots and two spaces, so
			// the text width stays steady.
			if (loginView.tickCount == 0)
				text += ".   ";

			if (loginView.tickCount == 1)
				text += "..  ";

			if (loginView.tickCount == 2)
				text += "... ";
			if (loginView.tickCount == 3)
				text += "....";

			loginView.loginButton.setText(text);

			// Wraps 3 back to 0.
			loginView.tickCount = (loginView.tickCount + 1) % 4;

			loginView.postDelayed(loginView.progressTicker, 500);
		}
}
