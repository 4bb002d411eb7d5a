/*
 * Click listener that dismisses the tool bar's login dialog.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class ToolBarDismissClickListener implements View.OnClickListener {
	
	final ToolBar toolBar;
	
	ToolBarDismissClickListener(ToolBar toolbar) {
		toolBar = toolbar;
	}

	public void onClick(View v) {
		toolBar.loginDialog.dismiss();
	}
}
