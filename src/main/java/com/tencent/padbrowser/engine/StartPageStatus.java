package com.tencent.padbrowser.engine;

/**
 * What a tab's start page showed: status 0 the quick links, 1 the hot links, and y the scroll
 * position of the page.
 */
public class StartPageStatus {
	public int status;
	public int y;
}
