/*
 * Receives indicator page events and discards them, since both callbacks are empty.
 */
package com.tencent.mtt.read.ui;

public class AikanPageNavigator implements
		IndicatorPageChangeListener {

	@Override
	public void onPageScrolled(int index, int offset) {

	}

	@Override
	public void onPageSelected(int index) {
	}

}
