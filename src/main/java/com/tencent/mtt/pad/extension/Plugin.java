/*
 * Plain plugin descriptor with name, path, icon and description, plus accessors. Name, description
 * and version start empty and icon starts null. The four-argument constructor overwrites every
 * field except version, while the no-argument constructor leaves path null.
 */
package com.tencent.mtt.pad.extension;

import android.graphics.Bitmap;

public class Plugin {
	private String name = "";
	private String description = "";
	private String version = "";
	private Bitmap icon = null;
	private String path;

	public Plugin(String name, String path, Bitmap icon, String description) {
		this.name = name;
		this.path = path;
		this.icon = icon;
		this.description = description;
	}

	public Plugin() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
