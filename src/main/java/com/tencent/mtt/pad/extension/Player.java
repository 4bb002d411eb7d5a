/*
 * Player plugin package that also reads its action and MIME type from meta-data; both stay null
 * when the package or its meta-data could not be read.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Player extends MttPluginPackage {
	private String pluginAction;
	private String pluginMime;

	public Player(Context context, PackageInfo info) {
		super(context, info);
		if (this.applicationInfo != null && this.applicationInfo.metaData != null) {
			this.pluginAction = this.applicationInfo.metaData.getString("plugin_action");
			this.pluginMime = this.applicationInfo.metaData.getString("plugin_mime");
		}

	}

	@Override
	public String toString() {
		return super.toString() + " - " + this.pluginAction + " - " + this.pluginMime;
	}
}
