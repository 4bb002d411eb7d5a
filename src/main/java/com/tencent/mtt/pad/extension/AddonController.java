/*
 * Holder for the context, its resources, the shared package manager and a download address for
 * add-on packages; it does nothing beyond construction.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.res.Resources;

public class AddonController implements PluginPackageChangedObserver {
	private Context context;
	private Resources resources;
	private MttPackageManager packageManager;
	private String downloadUrl = "http://downloads.example/download/android/addon.apk";

	public AddonController(Context context, MttPackageManager packageManager) {
		this.context = context;
		this.resources = this.context.getResources();
		this.packageManager = packageManager;
	}

}
