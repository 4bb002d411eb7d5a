/*
 * Smoothly scrolls the tab bar to targetX minus half the width gap between rect and a tab, never
 * below zero.
 */
package com.tencent.padbrowser.ui;

import android.graphics.Rect;

class TabsBarCenterScrollRunnable implements Runnable{
	
	final TabsBar bar;
	
	final int targetX;
	
	final Rect rect;
	
	TabsBarCenterScrollRunnable(TabsBar tabsBar, int targetX, Rect rect) {
		this.bar = tabsBar;
		this.targetX = targetX;
		this.rect = rect;
	}

	public void run() {
		// For example, targetX 500, rect width 300 and tabWidth 100 give 500 - 100 = 400.
		int centredX = targetX - Math.abs(rect.width() - bar.tabWidth) / 2;
		boolean beforeStart = centredX < 0;
		int scrollX;
		if (beforeStart)
			scrollX = 0;
		else
			scrollX = targetX - Math.abs(rect.width() - bar.tabWidth) / 2;
		bar.scrollView.smoothScrollTo(scrollX, 0);
	}
}
