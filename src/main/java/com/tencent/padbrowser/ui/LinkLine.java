package com.tencent.padbrowser.ui;

import java.util.List;

/**
 * Holds the list it was built with and returns that same reference.
 */
public class LinkLine {
	private List links;
	public LinkLine(List links){
		this.links = links;
	}
	public List getLinks(){
		return links;
	}
}
