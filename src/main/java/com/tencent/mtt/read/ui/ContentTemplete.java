/*
 * Plain holder of two public int values with no behavior.
 */
package com.tencent.mtt.read.ui;

public class ContentTemplete {
	public int firstValue;
	public int secondValue;

	public ContentTemplete() {
	}
}
