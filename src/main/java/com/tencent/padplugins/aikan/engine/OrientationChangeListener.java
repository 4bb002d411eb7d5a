package com.tencent.padplugins.aikan.engine;

/**
 * Listener for orientation changes.
 */
public interface OrientationChangeListener {
    default void onOrientationChanged(int orientation) {}

}
