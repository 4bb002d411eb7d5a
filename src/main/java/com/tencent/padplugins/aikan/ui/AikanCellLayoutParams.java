/*
 * Holds column and row spans; the defaults are one column and zero rows.
 */
package com.tencent.padplugins.aikan.ui;

public class AikanCellLayoutParams {
  public int columnSpan = 1;
  public int rowSpan = 0;
}
