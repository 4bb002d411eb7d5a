/*
 * Holds one skin's stored attributes: image and thumbnail paths, size, type, storage location,
 * selection and new flags, and port and land offsets. It also caches a Drawable that is loaded
 * lazily. Two skins count as equal when their skin paths match, and the skins table also matches
 * rows by that path on update and delete.
 */
package com.tencent.padbrowser.engine.skin;

import android.graphics.drawable.Drawable;

public class Skin {

	private int id;
	private int location;
	private int custom;// 0预置,1自定义
	private int height;
	private int width;
	private int type;
	private String name;
	private String skinPath;
	private String thumbnailPath;
	private Drawable drawable;
	private int portX;
	private int portY;
	private int landX;
	private int landY;
	private int selected;
	private int isNew;

	/**
	 * An id of -1 means no database id has been set yet. The strings start empty instead of null.
	 */
	public Skin() {
		id = -1;
		location = 0;
		custom = 0;
		height = 0;
		width = 0;
		type = 0;
		name = "";
		skinPath = "";
		thumbnailPath = "";
		drawable = null;
		portX = 0;
		portY = 0;
		landX = 0;
		landY = 0;
		selected = 0;
		isNew = 0;
	}

	/**
	 * The port and land offsets, selected and isNew keep Java's int default of 0. The id is -1, as
	 * in the no-argument constructor.
	 */
	public Skin(int custom, int location, String name, String skinPath, String thumbnailPath,
			int height, int width, int type) {
		this.id = -1;
		this.drawable = null;
		this.location = location;
		this.custom = custom;
		this.name = name;
		this.skinPath = skinPath;
		this.thumbnailPath = thumbnailPath;
		this.height = height;
		this.width = width;
		this.type = type;
	}

	public int getPortX() {
		return portX;
	}

	public void setPortX(int portX) {
		this.portX = portX;
	}

	public int getPortY() {
		return portY;
	}

	public void setPortY(int portY) {
		this.portY = portY;
	}

	public int getLandX() {
		return landX;
	}

	public void setLandX(int landX) {
		this.landX = landX;
	}

	public int getLandY() {
		return landY;
	}

	public void setLandY(int landY) {
		this.landY = landY;
	}

	public int getSelected() {
		return this.selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int isNew() {
		return this.isNew;
	}

	public void setNew(int isNew) {
		this.isNew = isNew;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The first call loads the drawable through SkinsDataManager and keeps it. After clearDrawable
	 * sets it back to null, the next call loads it again.
	 */
	public Drawable getDrawable() {
		if (this.drawable == null) {
			this.drawable = SkinsDataManager.getSkinDrawable(this);
		}

		return this.drawable;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSkinPath() {
		return skinPath;
	}

	public void setSkinPath(String skinPath) {
		this.skinPath = skinPath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String path) {
		this.thumbnailPath = path;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getCustom() {
		return this.custom;
	}

	public void setCustom(int custom) {
		this.custom = custom;
	}

	/**
	 * Equality rests on skinPath alone, so skins that differ only in id, name or size are equal.
	 */
	@Override
	public boolean equals(Object object) {
		return ((Skin) object).getSkinPath().equals(this.skinPath);
	}

	public void clearDrawable() {
		this.drawable = null;
	}
}
