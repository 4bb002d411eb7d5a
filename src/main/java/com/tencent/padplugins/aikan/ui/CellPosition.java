package com.tencent.padplugins.aikan.ui;

/**
 * Cell rectangle as fractions (0 to 1) of the page.
 */
public class CellPosition {
	public float left;
	public float right;
	public float top;
	public float bottom;

	public CellPosition(float left, float right, float top, float bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
