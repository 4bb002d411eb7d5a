/*
 * Value holder for one search engine entry of a SearchSelectWindow. The title, URL and summary are
 * fixed at construction. The icon starts null and can be set later through setIcon.
 */
package com.tencent.padbrowser.ui.widget;

import android.graphics.Bitmap;

class SearchEngineItem {
	final SearchSelectWindow window;
	private String title;
	private String url;
	private Bitmap icon;
	private String summary;

	public SearchEngineItem(SearchSelectWindow window, String title, String url, String summary){
		this.window = window;
		this.title = title;
		this.url = url;
		this.summary = summary;
    }

	public String getTitle(){
		return title;
	}
	
	public String getUrl(){
		return url;
	}
	
	public Bitmap getIcon(){
		return icon;
	}
	
	public void setIcon(Bitmap icon){
		this.icon = icon;
	}
	
	public String getSummary(){
		return summary;
	}
}
