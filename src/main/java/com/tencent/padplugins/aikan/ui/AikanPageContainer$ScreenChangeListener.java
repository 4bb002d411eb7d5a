package com.tencent.padplugins.aikan.ui;

/**
 * Listener for call to be made when the current screen changes.
 */
public interface AikanPageContainer$ScreenChangeListener {
    /**
     * The new screen comes first, then the previous one.
     */
    public void onScreenChanged(int currentScreen, int previousScreen);
}
