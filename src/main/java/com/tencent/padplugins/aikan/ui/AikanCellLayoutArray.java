/*
 * Public array of cell layout params, empty by default.
 */
package com.tencent.padplugins.aikan.ui;

public class AikanCellLayoutArray {
  public AikanCellLayoutParams[] layouts = new AikanCellLayoutParams[] {};
}
