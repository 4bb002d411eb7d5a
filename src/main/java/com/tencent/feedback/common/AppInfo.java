/*
 * Reads the host app's package name and its versionName from the package manager. getVersionName
 * logs any lookup failure and returns null, which includes the case of a null context.
 */
package com.tencent.feedback.common;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfo {


	public static String getPackageName(Context context)
	{
		if(context == null){return null;}
		return context.getPackageName();
	}
	
	
	
	public static String getVersionName(Context context)
	{
		String versionName = null;
		String packageName = getPackageName(context);
		
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.toString());
	
		}
		
		return versionName;
	}
	
}
