/*
 * Dialog dismiss callback that calls dequeueSubDialog on the tab it was built for.
 */
package com.tencent.padbrowser.engine.tab;

import android.content.DialogInterface;

class TabDismissListener implements DialogInterface.OnDismissListener {

	final Tab tab;
	
	TabDismissListener(Tab tab) {
		this.tab = tab;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		tab.dequeueSubDialog();
	}

}
