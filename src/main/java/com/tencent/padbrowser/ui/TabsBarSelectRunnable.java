/*
 * Re-enables the overflow button when there are at most 16 tabs. If the given view is the selected
 * one, it selects the neighbouring tab. It always finishes by posting message 1 with index to the
 * tab handler.
 */
package com.tencent.padbrowser.ui;

import android.os.Message;
import android.view.View;

import com.tencent.padbrowser.engine.tab.Tab;

class TabsBarSelectRunnable implements Runnable{
	
	final TabsBar bar;
	
	final View view;
	
	final int index;
	
	final int previousIndex;
	
	TabsBarSelectRunnable(TabsBar tabsBar, View view, int index,
			int previousIndex) {
		this.bar = tabsBar;
		this.view = view;
		this.index = index;
		this.previousIndex = previousIndex;
	}

	public void run() {
		if((!bar.overflowButton.isEnabled() ) && (bar.getTabCount() <= 16))
			bar.overflowButton.setEnabled(true);
			
		if(view.equals(bar.selectedView)){
			// Selects the tab before index, or the first tab when index is 0. For index 3 that is
			// index 2.
			int nextIndex = 0;
			if(index > 0){
				nextIndex = index - 1;
			}
			View nextView = bar.tabContainer.getChildAt(nextIndex);
			if(nextView != null){
				Tab nextTab = (Tab) (nextView).getTag();
				bar.selectTab(nextTab, nextIndex, true, 1);
			}
		}else if(index == (previousIndex + 1) && index < bar.getTabCount()){
			bar.tabContainer.getChildAt(index);
		}
		
		Message message = bar.tabsHandler.obtainMessage(1);
		message.arg1 = index;
		message.sendToTarget();
	}
}
