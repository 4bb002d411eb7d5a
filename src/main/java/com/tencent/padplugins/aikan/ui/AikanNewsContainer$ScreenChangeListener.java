package com.tencent.padplugins.aikan.ui;

/**
 * Both callbacks get the child count and a screen index. snapToScreen passes its clamped index to
 * onScreenSelected.
 */
public interface AikanNewsContainer$ScreenChangeListener
{
  void onScreenScrolled(int screenCount, int screen);

  void onScreenSelected(int screenCount, int screen);
}
