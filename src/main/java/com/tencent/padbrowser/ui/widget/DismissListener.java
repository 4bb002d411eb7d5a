/*
 * Whenever the dialog is dismissed, by any path, this calls notifyRefresh on the
 * AddQuickLinkDialog it was built with.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	final AddQuickLinkDialog dialog;

	DismissListener(AddQuickLinkDialog scrolllayout) {
		dialog = scrolllayout;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		dialog.notifyRefresh();
	}

}
