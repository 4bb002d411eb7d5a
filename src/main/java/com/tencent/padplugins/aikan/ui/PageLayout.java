/*
 * Untyped lists that PageTempleteManager fills with CellPosition and SplitePosition entries.
 */
package com.tencent.padplugins.aikan.ui;

import java.util.ArrayList;

public class PageLayout {
	public ArrayList cellPositions;
	public ArrayList splitePositions;

	public PageLayout() {
		cellPositions = new ArrayList();
		splitePositions = new ArrayList();
	}
}
