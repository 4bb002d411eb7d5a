/*
 * Base for plugin packages: copies the name and version from PackageInfo, then looks up the
 * application info with meta-data and the package's resources.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class MttPluginPackage {
	protected String packageName;
	protected int versionCode;
	protected String versionName;
	protected ApplicationInfo applicationInfo;
	protected Resources resources;

	public MttPluginPackage(Context context, PackageInfo info) {
		this.packageName = info.packageName;
		this.versionCode = info.versionCode;
		// Prefixed with v, e.g. 1.2 becomes v1.2; a null versionName gives vnull.
		this.versionName = "v" + info.versionName;

		PackageManager manager = context.getPackageManager();
		try {
			this.applicationInfo = manager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
			this.resources = manager.getResourcesForApplication(this.packageName);
			
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	public String getPackageName() {
		return this.packageName;
	}

	@Override
	public String toString() {
		return " - " + this.packageName + " - " + this.versionName;
	}
}
