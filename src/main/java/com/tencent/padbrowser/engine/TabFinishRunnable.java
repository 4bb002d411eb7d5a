/*
 * Runnable that captures the given Tab's thumbnail first and then asks the AppEngine to show that
 * tab, so the thumbnail is taken before the switch.
 */
package com.tencent.padbrowser.engine;

import com.tencent.padbrowser.engine.tab.Tab;

class TabFinishRunnable implements Runnable {
    final MainHandler handler;
    final Tab tab;
    
    
    TabFinishRunnable(MainHandler mainHandler, Tab tab) {
        handler = mainHandler;
        this.tab = tab;
    }
    
	@Override
	public void run() {
		tab.captureThumbnail();
		AppEngine.getInstance().showTab(tab);
	}
}
