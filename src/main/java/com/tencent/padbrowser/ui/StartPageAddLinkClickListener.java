/*
 * Opens the add-quick-link dialog aimed at a free slot when clicked. The page's initialized flag
 * blocks a second dialog until the dismiss listener clears it.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.widget.AddQuickLinkDialog;

class StartPageAddLinkClickListener implements View.OnClickListener {
	
	final StartPage page;
	
	StartPageAddLinkClickListener(StartPage startPage) {
		this.page = startPage;
	}
	public void onClick(View v) {
		if(!page.initialized){
			page.initialized = true;
			AddQuickLinkDialog cSubDlg = new AddQuickLinkDialog(AppEngine.getInstance().getContext());
			int tmpint = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
			cSubDlg.setTargetIndex(tmpint);
			cSubDlg.refresh(tmpint);
			cSubDlg.show();
			// Without this listener the flag stays set, and every later click does nothing.
			cSubDlg.setOnDismissListener(new StartPageAddLinkDismissListener(this));
		}
	}
}
