/*
 * Abstract base for app-center pages that draw onto a canvas, lay out, record a picture, and
 * receive render-change and task callbacks. setSize stores the size that subclasses use for layout
 * and visibility checks.
 */
package com.tencent.mtt.ui.client.appcenter.page;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.padbrowser.engine.task.AppCenterTaskObserver;

public abstract class AppCenterBasePage implements AppCenterChangeRenderListener, AppCenterTaskObserver {

  protected int height;
  public int width;
  
  public String name;
  public String url;

  public View view;

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public abstract void draw(Canvas canvas);
  
  public abstract void layout();
  
  public abstract void recordPicture();
  
  public boolean hasMore() {
    
    return false;
  }

  public abstract boolean isEmpty();
  
  /**
   * By default the page consumes no touch, and hasMore, onShow and onHide do nothing.
   */
  public boolean dispatchTouch(MotionEvent event, int scrollOffset) {
    return false;
  }
  
  public void onShow() {
    
  }
  
  public void onHide() {
    
  }
}
