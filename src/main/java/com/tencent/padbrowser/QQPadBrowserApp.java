/*
 * Publishes the application context through a static field set in onCreate; getContext returns
 * null until onCreate has run.
 */
package com.tencent.padbrowser;

import android.app.Application;
import android.content.Context;

public class QQPadBrowserApp extends Application {

	public static Context appContext;

	public static int appId;

	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getContext() {
		return appContext;
	}
}
