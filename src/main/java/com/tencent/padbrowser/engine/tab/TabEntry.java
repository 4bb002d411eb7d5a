package com.tencent.padbrowser.engine.tab;

/**
 * A sub-dialog waiting for its tab: position, title and message.
 */
class TabEntry {

	public int position;
	public String title;
	public String message;
	
	public TabEntry() {
		
	}
}
