/*
 * Runnable that holds a title bar reference and whose run does nothing.
 */
package com.tencent.padbrowser.ui;

class TitlebarPendingRunnable implements Runnable{
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarPendingRunnable(TitlebarInsideWebView titlebar){
		this.titlebar = titlebar;
	}

	public void run() {
	}
}
