/*
 * Popup dismiss listener whose onDismiss does nothing. It only holds the title bar reference.
 */
package com.tencent.padbrowser.ui;

import android.widget.PopupWindow;

class TitlebarDismissListener implements PopupWindow.OnDismissListener{
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarDismissListener(TitlebarInsideWebView titlebar){
		this.titlebar = titlebar;
	}

	public void onDismiss() {

	}
}
