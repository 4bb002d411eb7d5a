/*
 * Maps the pop-up menu's item position to an action on the tab view it was opened for. 0 closes
 * all tabs, 1 closes the others, 2 closes those to its right, and 3 sends message 28 with the
 * view's tag. Other positions do nothing.
 */
package com.tencent.padbrowser.ui;

import android.os.Message;
import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

class TabsBarPopMenuListener implements MttSubDialog.PopMenuItemListener {

	final TabsBar bar;
 
	final View view;
	
	TabsBarPopMenuListener(TabsBar tabsBar, View view){
		this.bar = tabsBar;
		this.view = view;
	}
	
	@Override
	public void onMenuItemSelected(int position) {
		switch (position) {
		case 0:
			bar.closeAllTabs();
			break;
		case 1:
			bar.closeOtherTabs(view);
			break;
		case 2:
			bar.closeTabsToRight(view);
			break;
		case 3:
			Message message = new Message();
			message.what = 28;
			message.obj = view.getTag();
			AppEngine.getInstance().getMainHandler().sendMessage(message);	
			break;
		}

	}
}
