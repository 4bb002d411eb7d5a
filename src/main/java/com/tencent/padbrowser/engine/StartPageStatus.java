package com.tencent.padbrowser.engine;

/**
 * Which page of the start page shows: 0 the quick links, 1 the hot links.
 */
public class StartPageStatus {
	public int mode;
}
