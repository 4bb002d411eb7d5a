/*
 * Click handler that records stat code 115, the same code ClearDataClickListener records, and then
 * dismisses the dialog without changing any data.
 */
package com.tencent.padbrowser.engine;

import android.view.View;

import com.tencent.padbrowser.ui.MttSubDialog;

class StatDismissClickListener implements View.OnClickListener {
    final MainHandler handler;
    final MttSubDialog dialog;
    
    StatDismissClickListener(MainHandler handler, MttSubDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(115);
		dialog.dismiss();
	}
}
