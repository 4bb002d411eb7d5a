package com.tencent.padbrowser.ui;

public abstract interface SplashView$SplashObserver
{
  /**
   * Called through notifyFinished; when no observer is set, nothing is called.
   */
  public abstract void onSplashFinished();
}
