package com.tencent.padbrowser.engine.tab;

/**
 * Mutable pair of a tab position and its title.
 */
class TabEntry {

	public int position;
	public String title;
	
	public TabEntry() {
		
	}
}
