/*
 * TabControl calls these on registered listeners after list changes and selections.
 */
package com.tencent.padbrowser.engine.tab;

public interface TabsChangeListenser {

	void onTabSelected(Tab tab);

	void onTabsChanged();
}
