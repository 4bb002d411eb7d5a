/*
 * Each run lowers hideCounter, and only the run that finds it at 1 can hide the bar. That run
 * hides it if the bar is visible, pendingState is -1 and the address box is unfocused.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class ToolBarHideRunnable implements Runnable {
	
	final ToolBar toolBar;
	
	ToolBarHideRunnable(ToolBar toolbar){
		this.toolBar = toolbar;
	}

	public void run() {
		if ((toolBar.getToolBarVisibility() == View.VISIBLE)&&(toolBar.pendingState ==  -1)&&(!toolBar.addressEdit.hasFocus())) 
			if (toolBar.hideCounter == 1)
				toolBar.applyToolBarState( View.GONE, -1);
		// The counter drops even when no hide happens.
		toolBar.hideCounter -= 1;
	}
}
