/*
 * Callback pair reporting the selected page and, during scrolling, the page position with its
 * offset in pixels.
 */
package com.tencent.mtt.read.ui;

public interface IndicatorPageChangeListener {
	void onPageSelected(int position);
	
	void onPageScrolled(int position, int positionOffsetPixels);
}
