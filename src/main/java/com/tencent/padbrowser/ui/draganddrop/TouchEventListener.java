package com.tencent.padbrowser.ui.draganddrop;

/**
 * Hears every move of a running drag, in screen coordinates.
 */
public interface TouchEventListener {
	void onDragMove(int screenX, int screenY);
}
