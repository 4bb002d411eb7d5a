package com.tencent.padplugins.aikan.ui;

/**
 * Set through the container's screenListener field. A PageSettleTask is scheduled only while that
 * field is non-null.
 */
public interface AikanSingleNewsContainer$ScreenChangeListener {
	public void onScreenChanged(int lastScreenIndex, int currentScreenIndex);
}
