package com.tencent.padbrowser.ui;

import android.graphics.Rect;

class TabsBarCenterScrollRunnable implements Runnable{
	
	final TabsBar bar;
	
	final int targetX;
	
	final Rect rect;
	
	TabsBarCenterScrollRunnable(TabsBar paramTabsBar, int paramInt, Rect paramRect) {
		this.bar = paramTabsBar;
		this.targetX = paramInt;
		this.rect = paramRect;
	}

	public void run() {
		// Centres the target: targetX minus half the width difference, clamped at 0. For example,
		// 500 - |800 - 200| / 2 = 200.
		int i = targetX - Math.abs(rect.width() - bar.tabWidth) / 2;
		boolean bool2 = i < 0;
		int c;
		if (bool2)
			c = 0;
		else
			c = targetX - Math.abs(rect.width() - bar.tabWidth) / 2;
		bar.scrollView.smoothScrollTo(c, 0);
	}
}
