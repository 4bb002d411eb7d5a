package com.tencent.padplugins.aikan.ui;

/**
 * Cell template: the layout shown in portrait (firstLayoutId) and in the other orientation.
 */
public class CellTemplete {
	public String cellId;
	public int firstLayoutId;
	public int defaultLayoutId;

	public CellTemplete(String cellId, int firstLayoutId, int defaultLayoutId) {
		this.cellId = cellId;
		this.firstLayoutId = firstLayoutId;
		this.defaultLayoutId = defaultLayoutId;
	}
}
