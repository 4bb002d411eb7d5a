/*
 * Clears the start page's initialized flag when the add-link dialog closes, so the click listener
 * can open the dialog again.
 */
package com.tencent.padbrowser.ui;

import android.content.DialogInterface;

class StartPageAddLinkDismissListener implements DialogInterface.OnDismissListener {
	
	final StartPageAddLinkClickListener listener;
	
	StartPageAddLinkDismissListener(StartPageAddLinkClickListener clickListener) {
		this.listener = clickListener;
	}

	public void onDismiss(DialogInterface dialog) {
		listener.page.initialized = false;
	}
}
