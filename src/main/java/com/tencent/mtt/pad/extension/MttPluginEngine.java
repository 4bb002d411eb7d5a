/*
 * Sets up the plugin system in order: it creates the package manager and scans installed packages,
 * builds the player, theme and add-on controllers that share that manager, then registers a
 * package receiver on the application context. Add and remove broadcasts reach this engine through
 * that receiver and go straight to the package manager, which rescans.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.padbrowser.engine.AppEngine;

public class MttPluginEngine implements IPluginCallback,PluginPackageChangedObserver  {
	private Context context;
	private MttPackageManager packageManager;
	
	private PlayerController playerController;
	private ThemeController themeController;
	private AddonController addonController;
	
	public static String TAG = "MttPluginEngine";

	public MttPluginEngine() {
		this.context = AppEngine.getInstance().getContext();

		this.packageManager = new MttPackageManager();
		this.packageManager.reloadPackages();

		this.playerController = new PlayerController(this.context,
				this.packageManager);
		this.themeController = new ThemeController(this.context, this.packageManager);
		this.addonController = new AddonController(this.context, this.packageManager);

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		this.context.getApplicationContext().registerReceiver(new MttPackageReceiver(this), filter);
	}

	public void onPackageAdded(String packageName) {
		this.packageManager.onPackageAdded(packageName);
	}

	public void onPackageRemoved(String packageName) {
		this.packageManager.onPackageRemoved(packageName);
	}
}
