/*
 * Runnable that calls QuicklinkAppWidgetProvider.updateWidgets, so the update can be posted to a
 * handler.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.ui.deskwidget.QuicklinkAppWidgetProvider;

class StartPageWidgetUpdater implements Runnable{
	
	final StartPage page;
	
	StartPageWidgetUpdater(StartPage startPage) {
		this.page = startPage;
	}

	public void run() {	
		QuicklinkAppWidgetProvider.updateWidgets();
	}
}
