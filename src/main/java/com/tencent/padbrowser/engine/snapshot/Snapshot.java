/*
 * Holds a snapshot's title, URL, snapshot and quick-link ids, thumbnail URL, type and position as
 * a DataNode. Each constructor fills a different subset of fields, and anything not passed keeps
 * Java's default: null for strings and 0 for ints. Of its own fields, only title, URL and type can
 * be changed after construction.
 */
package com.tencent.padbrowser.engine.snapshot;

import com.tencent.padbrowser.engine.data.DataNode;

/**
 * 快照数据类
 */
public class Snapshot extends DataNode {
	private String title;
	private String url;
	/**
	 * SnapShotManager uses this id to name the stored PNG and as the snapshot id of a new quick
	 * link.
	 */
	private int snapshotId;
	private int quickLinkId;
	private String thumbnailUrl;
	private int type;
	private int position;
	
	public int getQuickLinkId() {
		return quickLinkId;
	}
	/**
	 * All three strings start empty rather than null, and both ids are 0.
	 */
	public Snapshot() {
		this("", "", "");
	}
	public Snapshot(String title, String url, int snapshotId, int quickLinkId) {
		this.title = title;
		this.url = url;
		this.snapshotId = snapshotId;
		this.quickLinkId = quickLinkId;
	}
	public Snapshot(int quickLinkId, String url, int position, String thumbnailUrl) {
		this.quickLinkId = quickLinkId;
		this.url = url;
		this.position = position;
		this.thumbnailUrl = thumbnailUrl;
	}

	public Snapshot(String title, String url, String thumbnailUrl) {
		this.title = title;
		this.url = url;
		this.thumbnailUrl = thumbnailUrl;
	}
	
	@Override
	public int getType() {
		return type;
	}
	
	@Override
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getSnapshotId() {
		return snapshotId;
	}

	public int getPosition() {
		return position;
	}
}
