/*
 * Base for page packages: copies the name and version like the plugin package base, and also loads
 * the application label and icon.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class Package {
	protected String packageName;
	protected int versionCode;
	protected String versionName;
	protected Drawable icon;
	protected String label;
	protected Resources resources;
	protected ApplicationInfo applicationInfo;

	protected Package(Context context, PackageInfo info) {
		this.packageName = info.packageName;
		this.versionCode = info.versionCode;
		this.versionName = "v" + info.versionName;

		PackageManager manager = context.getPackageManager();
		try {
			// The application info is fetched once for the label and again to keep; a
			// NameNotFoundException at any step skips the remaining steps, leaving those fields
			// null.
			this.label = manager.getApplicationLabel(manager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)).toString();
			this.icon = manager.getApplicationIcon(this.packageName);
			this.applicationInfo = manager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
			this.resources = manager.getResourcesForApplication(this.packageName);
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return " - " + this.packageName + " - " + this.versionName;
	}
}
