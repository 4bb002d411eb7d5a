/*
 * Runnable that reselects the tab bar's current tab when run.
 */
package com.tencent.padbrowser.ui;

class TabsBarRefreshRunnable implements Runnable{
	final TabsBar bar;
	
	TabsBarRefreshRunnable(TabsBar tabsBar){
		this.bar = tabsBar;
	}
	
	public void run() {
		bar.selectCurrentTab();
	}
}
