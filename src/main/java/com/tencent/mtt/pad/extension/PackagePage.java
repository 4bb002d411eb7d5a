/*
 * Page plugin package that loads the class named by its plugin_class meta-data from the plugin's
 * own code. It creates a package context that includes the plugin's code, then loads the class
 * through a PluginClassLoaderNew built from the plugin's and the host's class loaders. A null
 * class is only logged as a failure.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

public class PackagePage extends Package {

	private IPage page = null;
	private String classPath;
	private Context pluginContext;
	private Class pluginClass;
	
	/**
	 * Throws NameNotFoundException when the package context cannot be created; MttPackageManager
	 * catches it and skips the page.
	 */
	public PackagePage(Context mContext, PackageInfo pkg) throws PackageManager.NameNotFoundException {
		super(mContext, pkg);
		// Without meta-data there is no class name, so no context or class is kept.
		if (this.applicationInfo != null && this.applicationInfo.metaData != null) {
			this.classPath = this.applicationInfo.metaData
			        .getString("plugin_class");
			Logger.log("PluginLog",
			        "PackagePage mClassPath =" + this.classPath);
			
			Context hostContext = AppEngine.getInstance().getContext();
			pluginContext = hostContext.createPackageContext(this.packageName,
			        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			pluginClass = new PluginClassLoaderNew(pluginContext.getClassLoader(),
			        hostContext.getClassLoader()).loadClassQuietly(classPath);
			
			if (pluginClass != null) {
				Logger.log("PluginLog", "Creat succ PackagePage mPackageName= " + this.packageName);
			} else {
				Logger.log("PluginLog", "Creat failed PackagePage mPackageName= " + this.packageName);
			}
		}

	
	}

}
