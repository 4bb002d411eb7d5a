/*
 * Base for page templates: pairs an id with the layout and splitLayout arrangements.
 */
package com.tencent.padplugins.aikan.ui;

public class Templete {
	public String templeteId;
	public PageLayout layout;
	public PageLayout splitLayout;
	
	public Templete(String templeteId, PageLayout layout, PageLayout splitLayout) {
		this.templeteId = templeteId;
		this.layout = layout;
		this.splitLayout = splitLayout;
	}
	
}
