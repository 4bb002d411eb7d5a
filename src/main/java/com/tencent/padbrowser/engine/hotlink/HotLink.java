/*
 * Mutable record for a link: its title, URL and a hot flag defaulting to false.
 */
package com.tencent.padbrowser.engine.hotlink;

public class HotLink {
	
	public String title = "";
	public String url = "";
	public boolean hot = false;
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
