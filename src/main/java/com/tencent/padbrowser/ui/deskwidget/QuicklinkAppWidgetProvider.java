package com.tencent.padbrowser.ui.deskwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.padbrowser.engine.AppEngine;

/**
 * Home-screen widget of the quick links. The browser asks it to redraw whenever the links change.
 */
public class QuicklinkAppWidgetProvider extends AppWidgetProvider {

	/**
	 * Sends the update broadcast to every placed instance of this widget; nothing is sent while
	 * none is placed.
	 */
	public static void updateWidgets() {
		Context context = AppEngine.getInstance().getContext();
		ComponentName provider = new ComponentName(context, QuicklinkAppWidgetProvider.class);
		int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(provider);
		if (ids == null || ids.length == 0) {
			return;
		}
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setComponent(provider);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		context.sendBroadcast(intent);
	}
}
