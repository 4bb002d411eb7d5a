package com.tencent.padbrowser.ui;

import android.widget.PopupWindow;

class TitlebarDismissListener implements PopupWindow.OnDismissListener{
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarDismissListener(TitlebarInsideWebView paramTitlebarInsideWebView){
		this.titlebar = paramTitlebarInsideWebView;
	}

	/**
	 * Dismissing the popup triggers nothing; the body is empty.
	 */
	public void onDismiss() {

	}
}
