/*
 * Holds one bookmark's data as a DataNode: the inherited title, URL and created time, plus a
 * favicon, the uuid of its parent folder, its own uuid, a database row id and three free-form
 * extra strings. Both field-taking constructors stamp createdTime with the current time. The
 * no-argument constructor decodes a placeholder favicon through the AppEngine context, so that
 * context must exist before it runs; BookmarkManager builds rows this way and then overwrites the
 * fields from a cursor.
 */
package com.tencent.padbrowser.engine.bookmark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.data.DataNode;

public class Bookmark extends DataNode {

	/**
	 * The extras start as empty strings, but the setters accept any value, including a null read
	 * back from a database column.
	 */
	private String extra1 = "" ;
	private String extra2 = "" ;
	private String extra3= "" ;

	private Bitmap favicon ;
	private int parentUuid ;
	private int uuid ;


	/**
	 * parentUuid and uuid stay 0 here, unlike in the five-argument constructor.
	 */
	public Bookmark(String bookmarkName, String url, Bitmap favicon) {
		this.title = bookmarkName;
		this.url = url;
		this.favicon = favicon;
		this.createdTime = System.currentTimeMillis() ;
	}

	public Bookmark(String bookmarkName, String bookmarkURL,
			Bitmap bookmarkFavicon, int parentUuid, int uuid) {
		this.title = bookmarkName;
		this.url = bookmarkURL;
		this.favicon = bookmarkFavicon;
		this.parentUuid = parentUuid;
		this.uuid = uuid;
		this.createdTime = System.currentTimeMillis() ;
	}

	/**
	 * The placeholder is decoded again on every call; it is only replaced when a favicon is set
	 * later.
	 */
	public Bookmark() {
		this("", "",
				BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(),
				R.drawable.favicon_nopic));
	}

	public void setFavicon(Bitmap mFavicon) {
		this.favicon = mFavicon;
	}

	public Bitmap getFavicon() {
		return favicon;
	}

	public void setParentUuid(int uuid) {
		this.parentUuid = uuid;
	}

	public int getParentUuid() {
		return parentUuid;
	}

	public int getUuid() {
		return uuid;
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}

	public int getModified() {
		return modified;
	}

	public void setModified(int modified) {
		this.modified = modified;
	}

	public int getFolder() {
		return folder;
	}

	public void setFolder(int folder) {
		this.folder = folder;
	}

	/**
	 * cursorToBookmark fills this from the same _ID column it passes to setId, so both hold the
	 * row id.
	 */
	private int databaseId;
	
	public int getDatabaseId() {
		return databaseId;
	}
	
	public void setDatabaseId(int databaseId) {
		this.databaseId = databaseId;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public String getExtra3() {
		return extra3;
	}
}
