/*
 * Runnable that smoothly scrolls the tab bar horizontally to the scrollX given at construction.
 */
package com.tencent.padbrowser.ui;

class TabsBarScrollRunnable implements Runnable{
	
	final TabsBar bar;
	
	final int scrollX;
	
	TabsBarScrollRunnable(TabsBar tabsBar, int scrollX){
		this.bar = tabsBar;
		this.scrollX = scrollX;
	}
	
	public void run() {
		bar.scrollView.smoothScrollTo(scrollX, 0);
	}
}
