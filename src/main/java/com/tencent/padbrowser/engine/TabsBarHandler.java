package com.tencent.padbrowser.engine;

import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.ui.TabsBar;

/**
 * Requests of the tab strip: 1001 opens the url in obj (arg1 open action, arg2 open mode), 1 says
 * the tab at index arg1 was closed, 2 says
 * the tab in obj became the selected one, 3 that the tab in obj finished loading. Opening goes to target,
 * or to the main handler when target is null.
 */
public class TabsBarHandler extends Handler {
	final Handler target;
	final TabsBar bar;

	public TabsBarHandler(Handler target, TabsBar bar) {
		this.target = target;
		this.bar = bar;
	}

	@Override
	public void handleMessage(Message msg) {
		MainHandler mainHandler = AppEngine.getInstance().getMainHandler();
		switch (msg.what) {
		case 1001:
			if (target != null) {
				target.obtainMessage(1001, msg.arg1, msg.arg2, msg.obj).sendToTarget();
			} else {
				mainHandler.openUrl(msg.arg1, msg.arg2, (String) msg.obj);
			}
			break;
		case 1:
			AppEngine.getInstance().getTabControl().removeTab(msg.arg1);
			break;
		case 2:
			AppEngine.getInstance().getTabControl().switchToTab((Tab) msg.obj, false);
			if (mainHandler.getToolBar() != null) {
				mainHandler.getToolBar().onTabChanged((Tab) msg.obj);
			}
			if (mainHandler.getTitlebarView() != null) {
				mainHandler.getTitlebarView().setCurrentTab((Tab) msg.obj);
			}
			break;
		case 3:
			if (msg.obj == AppEngine.getInstance().getTabControl().getCurrentTab()) {
				bar.updateProgress(100);
			}
			break;
		}
	}
}
