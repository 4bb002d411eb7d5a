/*
 * Shows the given progress dialog when run, so the show can be posted to a handler's thread.
 */
package com.tencent.mtt.plugin.alipay;

import android.app.ProgressDialog;

final class ProgressShowRunnable implements Runnable {
	final ProgressDialog dialog;
	ProgressShowRunnable(ProgressDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void run() {		
		dialog.show();
	}
}
