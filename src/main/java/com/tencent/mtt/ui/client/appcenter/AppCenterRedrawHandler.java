/*
 * Handler whose every message just invalidates the view; onDraw uses it to time the next animation
 * frame.
 */
package com.tencent.mtt.ui.client.appcenter;

import android.os.Handler;
import android.os.Message;

class AppCenterRedrawHandler extends Handler {
  final AppCenterView view;
  
  AppCenterRedrawHandler(AppCenterView view) {
      this.view = view;
  }
  
  @Override
  public void handleMessage(Message message) {
      view.invalidate();
  }
}
