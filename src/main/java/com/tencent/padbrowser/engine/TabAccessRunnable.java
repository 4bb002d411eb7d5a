/*
 * Runnable that asks the MainHandler to save a quick-link snapshot of the Tab captured at
 * construction.
 */
package com.tencent.padbrowser.engine;

import com.tencent.padbrowser.engine.tab.Tab;

class TabAccessRunnable implements Runnable {
    final MainHandler handler;
    final Tab tab;
    
    TabAccessRunnable(MainHandler handler, Tab tab) {
        this.handler = handler;
        this.tab = tab;
    }
    
	@Override
	public void run() {
        handler.saveQuickLinkSnapshot(tab);
	}
}
