/*
 * Turns cancelling a dialog into a back-key press on the given activity. The KeyEvent passed is
 * null, so the activity's onKeyDown must accept null.
 */
package com.tencent.mtt.plugin.alipay;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelListener implements DialogInterface.OnCancelListener {
	Activity activity;
	CancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
