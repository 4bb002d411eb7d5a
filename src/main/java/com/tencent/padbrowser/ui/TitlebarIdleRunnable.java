/*
 * Runnable that holds a title bar reference and whose run does nothing.
 */
package com.tencent.padbrowser.ui;

class TitlebarIdleRunnable implements Runnable{
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarIdleRunnable(TitlebarInsideWebView titlebar){
		this.titlebar = titlebar;
	}
	
	public void run() {
		
	}
}
