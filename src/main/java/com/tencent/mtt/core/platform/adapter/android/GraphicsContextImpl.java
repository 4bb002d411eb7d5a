/*
 * Android drawing context that wraps a caller-supplied Canvas and one shared Paint. Each draw call
 * sets the style it needs before drawing, so colour and text size set earlier carry over between
 * calls. Stroke width is restored after a line, and anti-aliasing is reset after text.
 */
package com.tencent.mtt.core.platform.adapter.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.mtt.core.platform.QRect;
import com.tencent.mtt.core.platform.adapter.GraphicsContext;

public class GraphicsContextImpl extends GraphicsContext {
  public Canvas canvas;
  public Paint paint;

  public GraphicsContextImpl(Canvas c) {
    canvas = c;
    paint = new Paint();
  }

  public void setColor(int color) {
    // Only the alpha byte is changed, e.g. 0x00336699 is drawn as 0xFF336699.
    paint.setColor(0xFF000000 | color);// 强制为实心
  }

  public void setTextSize(int s) {
    paint.setTextSize(s);
  }

  public void drawLine(int x1, int y1, int x2, int y2, byte size) {
    paint.setStyle(Paint.Style.STROKE);
    // The width is saved and put back so this line's thickness does not carry into later outlined
    // rectangles; the STROKE style stays set.
    float oldWidth = paint.getStrokeWidth();
    paint.setStrokeWidth(size);
    canvas.drawLine(x1, y1, x2, y2, paint);
    paint.setStrokeWidth(oldWidth);
  }

  public void drawText(int x, int y, String text) {
    paint.setAntiAlias(true);

    paint.setTextAlign(Paint.Align.LEFT);
    paint.setStyle(Paint.Style.FILL);
    Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
    // y is treated as the top of the text: adding the text size, subtracting the descent and
    // adding 2 pixels gives the baseline, e.g. y 10, size 20, descent 5 gives 27.
    canvas.drawText(text, x, y + paint.getTextSize() - metrics.descent + 2, paint);
    // Switched off again so lines drawn next are not smoothed.
    paint.setAntiAlias(false);
  }

  public void drawRect(QRect dstRect, boolean debugRect) {
    paint.setAntiAlias(false);
    // debugRect selects a filled rectangle; otherwise only the outline is drawn.
    if (debugRect)
      paint.setStyle(Paint.Style.FILL);
    else
      paint.setStyle(Paint.Style.STROKE);

    // Converts origin and size to left, top, right and bottom edges, e.g. x 10, y 20, w 30, h 40
    // gives right 40 and bottom 60.
    canvas.drawRect(new Rect(dstRect.getX(), dstRect.getY(), dstRect.getX() + dstRect.getWidth(), dstRect.getY() + dstRect.getHeight()), paint);
  }

}
