package com.tencent.padbrowser.engine;

import com.tencent.padbrowser.engine.security.SecurityManager;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.tab.TabControl;

/**
 * Keeps a page's security level on its tab and, for the current tab, shows it in the tool bar
 * and the bottom hint bar. The level may come from a task thread, so it is handed to the main
 * handler's thread.
 */
class TabSecurityListener implements SecurityManager.SecurityCheckListener, Runnable {
	final MainHandler handler;
	final Tab tab;
	private SecurityManager.SecurityLevel level;

	TabSecurityListener(MainHandler handler, Tab tab) {
		this.handler = handler;
		this.tab = tab;
	}

	public void onSecurityLevel(SecurityManager.SecurityLevel level) {
		this.level = level;
		handler.post(this);
	}

	public void run() {
		tab.setSecurityLevel(level);
		TabControl tabs = AppEngine.getInstance().getTabControl();
		if (tabs != null && tabs.getCurrentTab() == tab) {
			handler.getToolBar().refreshSecurityBar();
		}
	}
}
