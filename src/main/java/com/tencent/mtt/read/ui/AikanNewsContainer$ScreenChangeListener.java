package com.tencent.mtt.read.ui;

public interface AikanNewsContainer$ScreenChangeListener 
{
	public void onScreenChanged(int oldScreenIndex, int newScreenIndex);
	/**
	 * Called from snapToScreen with the child count and the clamped target, before the scroll
	 * starts.
	 */
	public void onSnapToScreen(int screenCount, int index);
}
