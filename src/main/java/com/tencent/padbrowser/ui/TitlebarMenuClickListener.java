package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

class TitlebarMenuClickListener implements View.OnClickListener {
	
	final TitlebarInsideWebView titlebar;
	
	final MttSubDialog dialog;
	
	TitlebarMenuClickListener(TitlebarInsideWebView titlebar, MttSubDialog dialog) {
		this.titlebar = titlebar;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		titlebar.favoriteButton.setSelected(false);
		// Without a current tab, nothing is removed and the dialog stays open; the favorite
		// button is deselected either way.
		if (titlebar.getCurrentTab() !=  null) {
			AppEngine.getInstance().getBookmarkManager().deleteBookmarksByUrl(titlebar.getCurrentTab().getUrl());
			dialog.dismiss();
		}
	}
}
