package com.tencent.padbrowser.ui;

import android.view.View;

class ToolBarDismissClickListener implements View.OnClickListener {
	
	final ToolBar toolBar;
	
	ToolBarDismissClickListener(ToolBar paramToolBar) {
		toolBar = paramToolBar;
	}

	public void onClick(View paramView) {
		// Closes the login dialog; nothing else on the toolbar changes.
		toolBar.loginDialog.dismiss();
	}
}
