package com.tencent.padbrowser.ui.widget;

/**
 * Told each time an observed scroll view scrolls, with its new scroll position.
 */
public interface ScrollViewObserver {
	void onScrollChanged(int x, int y);
}
