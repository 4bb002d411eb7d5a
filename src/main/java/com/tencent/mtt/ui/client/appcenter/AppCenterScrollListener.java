/*
 * Callback for scroll position changes and for scroll end, driven by AppCenterView's fling logic.
 */
package com.tencent.mtt.ui.client.appcenter;

public interface AppCenterScrollListener {
  
  //scroll
  public boolean onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
  
  //stopped
  public void onScrollStopped(); 
}
