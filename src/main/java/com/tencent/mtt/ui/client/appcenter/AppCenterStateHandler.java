/*
 * Handler that forwards a page reset to the view's state listener, if one is set; scheduleRedraw
 * posts to it.
 */
package com.tencent.mtt.ui.client.appcenter;

import android.os.Handler;
import android.os.Message;

class AppCenterStateHandler extends Handler {
  final AppCenterView view;
  
  AppCenterStateHandler(AppCenterView view) {
      this.view = view;
  }
  
  @Override
  public void handleMessage(Message message) {
      if (view.stateListener != null){
      	view.stateListener.onPageReset();
      }
  }
}
