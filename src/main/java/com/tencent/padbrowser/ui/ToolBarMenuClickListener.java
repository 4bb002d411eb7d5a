/*
 * Clears the favorite button's selection. If there is a current tab, it deletes the bookmarks for
 * that tab's URL and closes the dialog. Without a tab, the dialog stays open.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

class ToolBarMenuClickListener implements View.OnClickListener {
	
	final ToolBar toolBar;
	
	final MttSubDialog dialog;
	
	ToolBarMenuClickListener(ToolBar toolbar,MttSubDialog subDialog) {
		toolBar = toolbar;
		this.dialog = subDialog;
	}

	/*
	 * Removes the current url from the bookmarks
	 */
	public void onClick(View v) {
		toolBar.favoriteButton.setSelected(false);
		if (toolBar.getCurrentTab() !=  null) {
			AppEngine.getInstance().getBookmarkManager().deleteBookmarksByUrl(toolBar.getCurrentTab().getUrl());
			dialog.dismiss();
		}
	}
}
