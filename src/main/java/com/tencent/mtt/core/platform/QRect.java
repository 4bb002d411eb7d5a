/*
 * Mutable integer rectangle stored as an origin point plus a size object, both created by the
 * field initialisers. The getters read straight through to those two objects, and equality holds
 * only when the point and the size both compare equal.
 */
package com.tencent.mtt.core.platform;

public class QRect {
  public QPoint origin = new QPoint(0, 0);
  public QSize size = new QSize(0, 0);

  public QRect() {

  }

  public QRect(int x, int y, int w, int h) {
    this();
    origin.x = x;
    origin.y = y;
    size.width = w;
    size.height = h;
  }

  public int getX() {
    return origin.x;
  }

  public int getY() {
    return origin.y;
  }

  public int getWidth() {
    return size.width;
  }

  public int getHeight() {
    return size.height;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    QRect rs = (QRect) obj;
    return rs.origin.equals(origin) && rs.size.equals(size);
  }

  @Override
  public String toString() {
    return "X = " + getX() + " Y = " + getY() + " W = " + getWidth() + " H = " + getHeight();
  }

}
