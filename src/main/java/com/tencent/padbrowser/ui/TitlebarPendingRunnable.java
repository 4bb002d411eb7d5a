package com.tencent.padbrowser.ui;

class TitlebarPendingRunnable implements Runnable{
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarPendingRunnable(TitlebarInsideWebView paramTitlebarInsideWebView){
		this.titlebar = paramTitlebarInsideWebView;
	}

	/**
	 * run has an empty body, so running this has no effect.
	 */
	public void run() {
	}
}
