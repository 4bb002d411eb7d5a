/*
 * A page template that adds cellIds, one id per cell entry in its layouts.
 */
package com.tencent.padplugins.aikan.ui;

public class PageTemplete extends Templete {

	public String[] cellIds;

	public PageTemplete(String templeteId, PageLayout layout, PageLayout splitLayout, String[] cellIds) {
		super(templeteId, layout, splitLayout);
		this.cellIds = cellIds;
	}

}
