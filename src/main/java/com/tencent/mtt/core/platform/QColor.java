/*
 * Colour value holding a packed ARGB integer and a visibility flag; two colours are equal only
 * when both fields match.
 */
package com.tencent.mtt.core.platform;

public class QColor {
  public int argb = 0;
  public boolean visible = true;

  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    QColor color = (QColor) obj;
    return argb == color.argb && visible == color.visible;
  }
}
