package com.tencent.padbrowser.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.engine.tab.Tab;

/**
 * Carries out the navigation an address bar asks for: 1001 opens the url in obj (arg1 open action,
 * arg2 open mode, as MainHandler.openUrl), 1003 goes back, 2 forward, 3 reloads and 6 stops the
 * current tab.
 */
public class ToolBarActionHandler extends Handler {
	final TitleBarActionInterface bar;
	final Context context;

	public ToolBarActionHandler(TitleBarActionInterface bar, Context context) {
		this.bar = bar;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1001) {
			AppEngine.getInstance().getMainHandler().openUrl(msg.arg1, msg.arg2, (String) msg.obj);
			return;
		}
		Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
		if (tab == null) {
			return;
		}
		switch (msg.what) {
		case 1003:
			if (tab.canGoBack()) {
				tab.goBack();
			}
			break;
		case 2:
			if (tab.canGoForward()) {
				tab.goForward();
			}
			break;
		case 3:
			tab.reloadByUrl();
			break;
		case 6:
			tab.stopLoading();
			break;
		}
	}
}
