package com.tencent.padbrowser.engine.quicklink;

import android.graphics.Bitmap;

/**
 * One start-page tile: a row of the snapshots table plus the state the start page keeps for it.
 */
public class QuickLink {
	public int id;
	public int uuid;
	public int orderIndex;
	public String title;
	public Bitmap snapshot;
	public String snapPath;
	public int snapType;
	public int modified;
	public int deleted;
	public String extra;
	public int type;
	public int snapshotId;
	public String snapshotPath;
	public int state;
	public int position;
	public int slot;
	public boolean checked;
	private String url;
	private String urlMobile;
	private String originalUrl = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlMobile() {
		return urlMobile;
	}

	public void setUrlMobile(String urlMobile) {
		this.urlMobile = urlMobile;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	/**
	 * The url the link was added with, or its url when none was kept.
	 */
	public String getBaseUrl() {
		if (originalUrl != null && originalUrl.length() > 0)
			return originalUrl;
		return url;
	}
}
