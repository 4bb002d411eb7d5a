/*
 * Handles tab-bar messages on the handler's thread. Message 2 updates the title of the Tab it
 * carries.
 */
package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.engine.tab.Tab;

class TabsBarMessageHandler extends Handler{
	
	final TabsBar bar;
	TabsBarMessageHandler(TabsBar tabsBar){
		this.bar = tabsBar;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			int i = msg.arg1;
			// The count check keeps arg1 within the container's children.
			if (bar.getTabCount() > i) 
				bar.tabContainer.getChildAt(i);
			break;
		case 2:
			// Message 2 carries a tab whose title changed.
			bar.updateTabTitle((Tab) msg.obj);
			break;
		}
	}
}
