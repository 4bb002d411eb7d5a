package com.tencent.padplugins.aikan.ui;

/**
 * Receives the page index, not the container screen index, after each change.
 */
public interface AikanPageScroller$PageChangeListener{
	public void onPageChanged(int page);
}
