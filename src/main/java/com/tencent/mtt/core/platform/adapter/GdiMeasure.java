/*
 * Abstract text-measuring contract: set a text size, then ask for a string's width or how many of
 * its characters fit in a width.
 */
package com.tencent.mtt.core.platform.adapter;

public abstract class GdiMeasure {
  public abstract short measureText(String text);

  public abstract void setTextSize(int textSize);

  public abstract short breakText(String text, int width, float[] outMeasuredWidth);
}
