/*
 * Draws a fixed-height list row that takes no input and shows a localized loading message centered
 * in the row, with a separator line along its top and bottom edges. The height is read from a
 * dimension resource in the constructor, but the width only arrives through setWidth, so setWidth
 * must run before draw for the text to center.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.core.platform.adapter.GdiMeasure;
import com.tencent.mtt.core.platform.adapter.android.GdiMeasureImpl;
import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.padbrowser.engine.AppEngine;

public class ClientRenderListItemLoading extends ClientRenderListItemBase
{
  private static final Drawable loadingIcon = AppEngine.getInstance()
      .getContext().getResources()
      .getDrawable(R.drawable.app_list_item_bg);
  private String loadingText = getString(R.string.appcenter_loading);

  public ClientRenderListItemLoading()
  {
    height = AppEngine.getInstance().getContext().getResources()
        .getDimensionPixelSize(R.dimen.appcenter_list_item_height);
    // The row is disabled here and getButton returns null, so it never reports a pressed button.
    setEnabled(false);
  }

  @Override
  public int getHeight()
  {
    return height;
  }

  @Override
  public void draw(GraphicsContextImpl gc, int y)
  {
    draw(gc.canvas, gc.paint, y);
  }

  @Override
  public ClientRenderButton getButton()
  {
    return null;
  }

  @Override
  public void draw(Canvas canvas, Paint paint, int y)
  {
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(-1);
    canvas.drawLine(0.0F, y, width, y + 1, paint);

    paint.setColor(-12221790);
    int textSize = AppEngine.getInstance().getContext().getResources()
        .getDimensionPixelSize(R.dimen.appcenter_body_text_size);
    paint.setTextSize(textSize);
    GdiMeasure gdiMeasure = new GdiMeasureImpl();
    gdiMeasure.setTextSize(textSize);
    short textWidth = gdiMeasure.measureText(this.loadingText);
    paint.setAntiAlias(true);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setStyle(Paint.Style.FILL);
    // Centers the text from its measured width and the text size: with width 480, textWidth 80,
    // height 60 and textSize 20, it is drawn at x 200 and y plus 20.
    drawText(canvas, paint, (width - textWidth) / 2,
        y + (height - textSize) / 2, this.loadingText);
    // Turns anti-aliasing back off so later drawing with the same Paint starts without it.
    paint.setAntiAlias(false);

    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(-3615783);
    canvas.drawLine(0.0F, height + y - 1, width, height + y - 1, paint);
  }

  @Override
  public void layout()
  {
  }

  private String getString(int resId)
  {
    return AppEngine.getInstance().getContext().getResources()
        .getString(resId);
  }

  @Override
  public void onClick(ClientRenderButton button)
  {
  }

  @Override
  public void setWidth(int width, int height)
  {
    this.width = width;
  }
}
