/*
 * Mutable integer 2D point; equality compares both coordinates, and toString prints them as "mX
 * <x> mY <y>".
 */
package com.tencent.mtt.core.platform;

public class QPoint {
  public int x;
  public int y;

  public QPoint(int x, int y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    QPoint rs = (QPoint) obj;
    return rs.x == x && rs.y == y;
  }

  @Override
  public String toString() {
    return "mX " + x + " mY " + y;
  }

}
