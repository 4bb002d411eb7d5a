/*
 * Broadcast receiver that turns package added and removed intents into calls on the plugin engine,
 * passing the bare package name.
 */
package com.tencent.mtt.pad.extension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.padbrowser.common.utils.Logger;

public class MttPackageReceiver extends BroadcastReceiver {
	private MttPluginEngine engine;

	public MttPackageReceiver(MttPluginEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String packageName = intent.getDataString();
		String scheme = intent.getScheme();

		// The data string has the form package:a.b; dropping the scheme and its colon leaves a.b.
		if (scheme != null)
			packageName = packageName.substring(scheme.length() + 1);

		Logger.log("PLUGIN", packageName + "   -   " + action);

		// Any other action is logged and then ignored.
		if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED))
			engine.onPackageAdded(packageName);
		else if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED))
			engine.onPackageRemoved(packageName);

	}

}
