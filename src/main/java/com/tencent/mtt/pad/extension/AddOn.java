/*
 * Plugin package that also reads four strings from its application meta-data: action, MIME type,
 * class and package name.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AddOn extends MttPluginPackage {
	private String pluginAction;
	private String pluginMime;
	private String pluginClass;
	private String pluginPackage;

	public AddOn(Context context, PackageInfo info) {
		super(context, info);
		// applicationInfo is null when the base class lookup failed, and metaData is null when the
		// manifest declares none; in either case all four fields stay null.
		if (applicationInfo != null && applicationInfo.metaData != null) {
			this.pluginAction = applicationInfo.metaData.getString("plugin_action");
			this.pluginMime = applicationInfo.metaData.getString("plugin_mime");
			this.pluginClass = applicationInfo.metaData.getString("plugin_class");
			this.pluginPackage = applicationInfo.metaData.getString("plugin_package");
		}
	}

	@Override
	public String toString() {
		// Only action and MIME type are appended; the class and package names are not printed.
		return super.toString() + " - " + this.pluginAction + " - " + this.pluginMime;
	}

}
