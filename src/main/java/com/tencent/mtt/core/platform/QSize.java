/*
 * A mutable width and height pair whose equals holds when both numbers match.
 */
package com.tencent.mtt.core.platform;

public class QSize {
  public int width;
  public int height;

  public QSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    QSize rs = (QSize) obj;
    return rs.width == width && rs.height == height;
  }

}
