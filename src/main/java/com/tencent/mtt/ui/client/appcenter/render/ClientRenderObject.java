/*
 * Base for renderable items that hold a width, a top and a hosting view. Subclasses report their
 * height and supply layout, drawing at a given y, touch handling and the currently pressed button.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;

public abstract class ClientRenderObject {
  protected int height;
  public int top;
  public int width;
  public View view;

  public int getHeight() {
    return this.height;
  }

  public abstract void setWidth(int width, int height);

  public abstract void draw(GraphicsContextImpl gc,
      int top);

  public abstract boolean onTouchEvent(MotionEvent event,
      int offsetX, int offsetY);

  public abstract ClientRenderButton getButton();

  public abstract void layout();
}
