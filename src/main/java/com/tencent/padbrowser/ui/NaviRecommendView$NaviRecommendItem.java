package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.engine.AppEngine;

public class NaviRecommendView$NaviRecommendItem {
	final NaviRecommendView owner;
	private String host;
	private String url;
	public int iconResId;
	public NaviRecommendView$NaviRecommendItem(NaviRecommendView owner, String host, String url, int iconResId){
		super();
		this.owner = owner;
		this.host = host;
		this.url = url;
		this.iconResId = iconResId;
	}
	public String getHost(){
		return host;
	}
	/**
	 * Index is the first item with an equal host. An unmatched host records 103 plus the list
	 * size. Web mode 0 opens url, any other mode the host.
	 */
	public String resolveUrl(){
		int i;
		for(i=0; i<owner.items.size(); i++){
			if(owner.items.get(i).getHost().equals(host)){
				break;
			}
		}
		// stat ids of the recommended sites start at 103, in list order
		AppEngine.getInstance().getStatManager().recordUserBehavior(103+i);
		return (AppEngine.getInstance().getSettingManager().getWebMode() == 0 ? url : host);
	}
}
