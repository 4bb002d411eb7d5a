/*
 * A mutable record for a folder row (title, parent uuid, own uuid, row id), whose public fields
 * BookmarkManager reads and sets directly. Fields a constructor does not set stay at 0 or null.
 */
package com.tencent.padbrowser.engine.bookmark;

public class Folder {
	public String title;
	public int parentUuid;
	public int uuid;
	public int rowId ;

	public Folder(String t, int parentUuid, int uuid) {
		title = t;
		this.parentUuid = parentUuid;
		this.uuid = uuid;
	}

	public Folder(String t) {
		title = t;
	}

	public Folder() {
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;

	}

	public void setParentUuid(int parentUuid) {
		this.parentUuid = parentUuid;
	}
}
