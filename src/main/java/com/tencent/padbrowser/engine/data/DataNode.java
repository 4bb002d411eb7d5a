/*
 * Plain holder for the columns shared by stored rows, with getters and setters that do no checks;
 * the fields are protected, so this package and subclasses can set them directly.
 */
package com.tencent.padbrowser.engine.data;

/**
 * Common row model of bookmarks, history entries, recoveries and snapshots.
 */
public class DataNode {
	protected int id;
	protected int type;
	protected String title;
	protected String url;
	/**
	 * This field backs getDate and setDate; it is separate from timestamp and createdTime.
	 */
	protected long time;
	/**
	 * This class has no accessors for timestamp, folder or modified.
	 */
	protected long timestamp;
	protected long createdTime;
	protected int folder;
	protected int modified;
	protected int deleted;
	protected int orderIndex;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getDate() {
		return time;
	}

	public void setDate(long date) {
		this.time = date;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}
}
