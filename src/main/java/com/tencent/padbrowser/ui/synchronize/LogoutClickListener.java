/*
 * Confirm handler for the logout dialog: it logs the current user out of the UserManager, logs out
 * the first account id of the QQAccountManager, marks the account as not logged in and then closes
 * the dialog.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.view.View;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.account.QQAccountManager;
import com.tencent.padbrowser.ui.MttSubDialog;

class LogoutClickListener implements View.OnClickListener {
	final SynchronizeUserInfo userInfo;
	final MttSubDialog			dialog;

	LogoutClickListener(SynchronizeUserInfo userInfo, MttSubDialog dialog) {
		this.userInfo = userInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppEngine.getInstance().getUserManager().logoutCurrentUser();
		
		QQAccountManager accountManager = AppEngine.getInstance().getAccountManager();
		// Indexes element 0, so at least one account id must exist when the dialog is confirmed.
		accountManager.logout(accountManager.getAccountIds()[0], true);
		accountManager.setAccountLogined(false);
		Logger.log("SynchronizeView", "logout,updateUI");
		dialog.dismiss();
		
		
	}

}
