/*
 * Holds the ordered list of visible tabs and the index of the current one, plus a separate list of
 * TabHolder wrappers that record every Tab obtainTab created, each with a state number. obtainTab
 * hands out a tab, first trying one found through findBackgroundTab. addTab or addTabAfter then
 * places the tab in the visible list and sets state 1, and removeTab sets state 2, which destroys
 * the tab when its holder is not active. currentIndex is recomputed after each insertion or
 * removal so the same tab stays current where possible. Registered listeners hear of list changes
 * and selections.
 */
package com.tencent.padbrowser.engine.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.webview.MttPage;
import com.tencent.padbrowser.engine.webview.MttWebView;
import com.tencent.padbrowser.engine.webview.MttWebViewFactory;
import com.tencent.padbrowser.ui.TitlebarInsideWebView;

import java.util.ArrayList;
import java.util.Iterator;

public class TabControl implements ITabControl {

	private final Context context;
	
	/**
	 * Every tab obtainTab created, visible or not; nothing here removes entries, so holders
	 * outlive removeTab.
	 */
	private final ArrayList tabWrappers  = new ArrayList(16);
	private  final ArrayList tabs  = new ArrayList(16);
	private ArrayList listeners = new ArrayList();
	/**
	 * -1 until a tab is selected; getTab returns null for it.
	 */
	private int      currentIndex= -1;
	private boolean busy = false;
	
	public TabControl(Context context){
		this.context=context;
	}
	
	public int getTabCount() {
		return tabs.size();
	}

	public Tab getCurrentTab() {
		int currentTabIndex = currentIndex;
		Logger.log("TabControl", " ************** current tab index " + currentIndex);
		return getTab(currentTabIndex);
	}


	public int getCurrentIndex() {
		return currentIndex;
	}


	public int indexOfTab(Tab tab) {
		return (tab == null ? -1 : tabs.indexOf(tab));
	}

	public boolean canAddTab() {
		// 16 is the same cap obtainTab enforces.
		return tabs.size() < 16;
	}
	
	public Tab createNewTab() {
		return obtainTab(false, null, null);
		
	}
	
	public Tab createTabWithUrl(String url){
		
		return obtainTab(false, null, url);
		
	}
	

	public Tab findBackgroundTab() {
		// Returns the first active holder's tab in creation order, without checking whether that
		// tab is in the visible list.
		for (TabHolder holder : (ArrayList<TabHolder>) tabWrappers) {
			if (holder.isActive() && holder.getTab() != null) {
				return holder.getTab();
			}
		}
		return null;
	}
	
	/**
	 * 更改tab的状态
	 */
	public void setTabState(Tab tab, int state) {
		TabHolder holder = TabHolder.findByTab(tabWrappers, tab);
		if (holder != null) {
			// State 2 destroys the tab only when its holder is not active, and state 1 recreates
			// its web view only when it is; the new state is stored in every case. A tab with no
			// holder is ignored.
			if ((2 == state && !holder.isActive())) {
				tab.destroy();
			} else if (1 == state
					&& holder.isActive()) {
				tab.recreateWebView();
			}
			holder.setState(state);
		}
	}


	public Tab obtainTab(boolean privateMode, String title, String url) {
		// Returns null when 16 tabs are listed, so callers must check.
		if (16 <= tabs.size()) {
			return null;
		}

		// try to reuse unused Tab
		Tab tab = null;
		tab = findBackgroundTab();
		if (tab == null) {
			tab = new Tab(context,privateMode,title,url);
			// A new tab's holder starts in state 2.
			tabWrappers.add(new TabHolder(tab, 2));
		} else {
			// A reused tab takes the new URL, which loads at once only when moving to or from a
			// main page.
			tab.setUrl(url);
		}
		// Marks the tab as background without suspending a start page tab; see
		// Tab.putInBackground.
		tab.putInBackground(true);

		return tab;
	}

	public boolean switchToTab(Tab tab, boolean sameTab) {
		// sameTab true forces the full switch even for the current tab.
		if (getTab(currentIndex) == tab && !sameTab) {
			return true;
		} else if (tab == null) {
			return false;
		}

		// Gives -1 when the tab is not in the visible list, which leaves no current tab.
		currentIndex = tabs.indexOf(tab);
		notifyTabSelected(tab);	

		MttWebView webView = tab.getWebView();
		if (null != webView ) {
			if (!AppEngine.getInstance().getMainHandler().isFullScreen()) {
				TitlebarInsideWebView titlebar = AppEngine.getInstance().getMainHandler().getTitlebarView();
				if (titlebar.getParent() != null) {
					((ViewGroup) titlebar.getParent()).removeView(titlebar);
				}
				// Clears the embedded title bar first, then attaches the shared one that was just
				// detached from its previous parent.
				MttWebViewFactory.applyEmbeddedTitleBar(webView,null);
				MttWebViewFactory.applyEmbeddedTitleBar(webView,titlebar);
			}
		}
		
		// Captured before putInForeground; only a tab without a web view has its saved state
		// consumed.
		boolean viewRemoved = webView == null;
		Bundle bundle = null;
		tab.putInForeground();
		if (viewRemoved) {
			bundle = tab.getSavedState();
			if (!tab.consumeSavedState(bundle)) {

			}
		}

		if (tab != null) {
			if(MttPage.isMainPage(tab.getUrl())) {
				tab.loadInternalPageIfNeeded();
			}
		}
		return true;
	}

	public Tab getTab(int index) {
		Logger.log("TabControl", " **************** tab queue size " + tabs.size());
		return (index >= 0 && index < tabs.size()) ? (Tab) tabs.get(index)
				: null;
	}

	public ArrayList getTabs() {
		return tabs;
	}

	public Tab getTabById(int id) {
		Iterator iterator = tabs.iterator();
		do {
			if (!iterator.hasNext()) {
				return null;
			}
			Tab tab = (Tab) iterator.next();
			if (tab.getId() != id) {
				continue;
			}
			return tab;
		} while (true);
	}

	public void addTab(Tab newTab) {
		if(newTab!=null) {
			Tab current = getTab(currentIndex);
			// An already listed tab is moved to the end; if it is already last, nothing changes
			// and no listener is notified. For example, [A, B, C] with B current and addTab(A)
			// gives [B, C, A], and currentIndex moves from 1 to 0 so B stays current.
			int index = tabs.indexOf(newTab);
			if (index!= -1) {
				if(index == tabs.size() - 1) {
					return;
				}
				tabs.remove(newTab);
			}
			setTabState(newTab, 1);
			tabs.add(newTab);
			if (current != null) {
				currentIndex = tabs.indexOf(current);
			}
			AppEngine.getInstance().getSettingManager().registerTabObserver(newTab);
			Logger.log("TabControl", "add tab in  " + getCurrentIndex());
			notifyTabsChanged();
		}
	}

	public void addTabAfter(Tab newTab, Tab afterTab) {
		if(newTab!=null) {
			Tab current = getTab(currentIndex);
			tabs.remove(newTab);
			// Removing newTab first keeps it from being listed twice. A missing afterTab gives -1,
			// so the new tab goes to the front.
			int index = tabs.indexOf(afterTab);
			setTabState(newTab, 1);
			tabs.add(index + 1, newTab);
			if (current != null) {
				currentIndex = tabs.indexOf(current);
			}
			AppEngine.getInstance().getSettingManager().registerTabObserver(newTab);
			Logger.log("TabControl", "add tab in  " + getCurrentIndex());
			notifyTabsChanged();
		}
	}

	/**
	 * 删除tab
	 */
	public void removeTab(int index) {
		if (index < 0 || index >= tabs.size()) {
			return;
		}
		// Holder state is set and the observer dropped while the tab is still at index, before it
		// leaves the list.
		setTabState(getTab(index),2);
		AppEngine.getInstance().getSettingManager().unregisterTabObserver(getTab(index));
		tabs.remove(index);
		// Removing the current tab at 2 makes 1 current, and removing it at 0 keeps 0, now the
		// next tab. Removing tab 1 while 3 is current shifts the index to 2. With the last tab
		// gone, currentIndex stays 0 and getTab returns null.
		if(currentIndex == index) {
			currentIndex = (index > 0?index - 1:0);
		} 
		else if(currentIndex > index) {
			currentIndex--;
		}
		Tab currentTab=getTab(currentIndex);
		if(currentTab!=null) {
			if(MttPage.isMainPage(currentTab.getUrl())) {
				currentTab.loadInternalPageIfNeeded();
			}
		}
		notifyTabsChanged();
	}
	
	public void stopAllTabLoads() {
		for (Tab tab : (ArrayList<Tab>) tabs) {
			if (tab != null && tab.getWebView() != null) {
				// Suspends features of every listed web view, not only the foreground one.
				tab.getWebView().suspendFeatures(1118481, true);
			}
		}
	}
	
	public void pauseAllWebViews() {
		for (Tab tab : (ArrayList<Tab>) tabs) {
			if (tab != null 
					&& tab.getWebView() != null 
					&& tab.isForeground()) {
				pauseWebView(tab.getWebView());
			}
		}
	}
	
	public void pauseWebView(MttWebView webView) {
		if (webView != null) {
			webView.invokeNoArgWebViewMethod("onPause", webView);
		}
	}

	public void addTabsChangeListener(TabsChangeListenser listener) {
		// A listener added twice is kept once.
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void notifyTabsChanged() {
		for(TabsChangeListenser item : (ArrayList<TabsChangeListenser>) listeners) {
			if(item!=null) {
				item.onTabsChanged();
			}
		}
	}
	public void notifyTabSelected(Tab currentTab) {
		for(TabsChangeListenser item : (ArrayList<TabsChangeListenser>) listeners) {
			if(item!=null) {
				item.onTabSelected(currentTab);
			}
		}
	}


	/** Closes every tab. */
	public void reset() {
		// Runs backwards so each index passed to removeTab is still valid and currentIndex only
		// steps down.
		for (int i = getTabCount() - 1; i >= 0; i--) {
			removeTab(i);
		}
	}

	/** The current page goes on when the browser comes back to the front. */
	public void onResume() {
		Tab tab = getCurrentTab();
		if (tab != null && tab.getWebView() != null) {
			tab.getWebView().onResume();
		}
	}

	/** The current page stops its media and scripts while the browser is in the background. */
	public void onPause() {
		Tab tab = getCurrentTab();
		if (tab != null && tab.getWebView() != null) {
			tab.getWebView().onPause();
		}
	}
}
