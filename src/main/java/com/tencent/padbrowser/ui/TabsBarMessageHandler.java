package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;

class TabsBarMessageHandler extends Handler{
	
	final TabsBar bar;
	TabsBarMessageHandler(TabsBar paramTabsBar){
		this.bar = paramTabsBar;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			int i = msg.arg1;
			// Message 1 carries a tab index in arg1; out-of-range indexes are skipped.
			if (bar.getTabCount() > i) 
				bar.tabContainer.getChildAt(i);
		}
	}
}
