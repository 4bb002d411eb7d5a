package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

class TitlebarMenuClickListener implements View.OnClickListener {
	
	final TitlebarInsideWebView titlebar;
	
	final MttSubDialog dialog;
	
	TitlebarMenuClickListener(TitlebarInsideWebView paramTitlebarInsideWebView, MttSubDialog paramMttDialog) {
		this.titlebar = paramTitlebarInsideWebView;
		this.dialog = paramMttDialog;
	}

	public void onClick(View paramView) {
		titlebar.favoriteButton.setSelected(false);
		// Without a current tab, nothing is removed and the dialog stays open; the favorite
		// button is deselected either way.
		if (titlebar.getCurrentTab() !=  null) {
			AppEngine.getInstance().getBookmarkManager().deleteBookmarksByUrl(titlebar.getCurrentTab().getUrl());
			dialog.dismiss();
		}
	}
}
