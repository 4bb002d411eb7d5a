/*
 * Finds the launcher activity of the running application. It asks the package manager for every
 * activity that answers ACTION_MAIN with CATEGORY_LAUNCHER, then returns the class name of the
 * first one whose package matches the application's own. A null application, or no match, gives
 * null.
 */
package com.tencent.feedback.common;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.Iterator;
import java.util.List;

public class PackageManagerUtil {
	
	public static String getPackageName(Application application)
	{
		if(application == null){return null;}
		return application.getPackageName();
	}

	
	@SuppressWarnings("unchecked")
	public static String getMainActivityFullName(Application application)
	{
		if(application != null)
		{
			String packageName = getPackageName(application);
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setAction(Intent.ACTION_MAIN); 
			// The query covers launcher activities of all installed packages, not only this one,
			// so the loop below filters by package name.
			List launchers = application.getPackageManager().queryIntentActivities(intent, 0);
			Iterator iterator = launchers.iterator();
			while(iterator.hasNext())
			{
				 ActivityInfo activityInfo = ((ResolveInfo)iterator.next()).activityInfo;
				 // If the app declares several launcher activities, the first one in the returned
				 // list wins.
				 if(activityInfo.packageName.equals(packageName))
				 {
					 ELog.info("main activity is " + activityInfo.name);
					 return activityInfo.name;
				 }
			}
		}
		return null;
	}
	
}
