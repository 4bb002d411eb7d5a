/*
 * Dismiss and click listener whose two callbacks both do nothing.
 */
package com.tencent.mtt.read.ui;

import android.content.DialogInterface;
import android.view.View;

public class AikanFakeTab implements DialogInterface.OnDismissListener, View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
