/*
 * Static helpers that post and clear the two download notifications. Id 1 is an alert the user can
 * dismiss, with the default sound when the setting allows it; id 2 is an ongoing notification
 * showing the number of downloads. Both open the activity for the SHOWDOWNLOAD action through a
 * PendingIntent with request code 0 and FLAG_UPDATE_CURRENT, so posting again updates the existing
 * intent rather than adding another. Each cancel method removes a notification by the same id used
 * to post it.
 */
package com.tencent.padbrowser.engine.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;

public class DownloadNotificationManager {

	public DownloadNotificationManager() {
	}

	public static void showDownloadNotification() {
		Context applicationContext = AppEngine.getInstance().getContext().getApplicationContext();

		String content = applicationContext.getString(R.string.download_notification_download_content);
		String title = applicationContext.getString(R.string.txt_downloadmanager);

		Intent intent = new Intent("com.tencent.padbrowser.action.SHOWDOWNLOAD");
		PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.download_default, content, System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification when it is tapped.
		notification.flags = (Notification.FLAG_AUTO_CANCEL | notification.flags);
		if (AppEngine.getInstance().getSettings().isNotificationSoundEnabled()) {
			// DEFAULT_SOUND is added only when the setting allows it.
			notification.defaults = (Notification.DEFAULT_SOUND | notification.defaults);
		}

		// Posting with id 1 replaces any earlier notification that has that id.
		notification.setLatestEventInfo(applicationContext, title, content, pendingIntent);
		((NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}

	/**
	 * Removes the id 1 notification posted by showDownloadNotification.
	 */
	public static void cancelDownloadNotification() {
		((NotificationManager) AppEngine.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
	}

	public static void showDownloadCountNotification(int count) {
		Context applicationContext = AppEngine.getInstance().getContext().getApplicationContext();

		// The count is formatted into the content string; for example, 3 fills 3 into the string's
		// placeholder.
		String content = applicationContext.getString(R.string.download_notification_count_content, new Object[] { Integer.valueOf(count) });
		String title = applicationContext.getString(R.string.txt_downloadmanager);
		Intent intent = new Intent("com.tencent.padbrowser.action.SHOWDOWNLOAD");
		PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(R.drawable.download_count, content, System.currentTimeMillis());
		// FLAG_ONGOING_EVENT means the user cannot swipe it away and only
		// cancelDownloadCountNotification removes it.
		notification.flags = (Notification.FLAG_ONGOING_EVENT | notification.flags);
		// Posted under id 2, so each call replaces the previous count instead of adding a second
		// notification.
		notification.setLatestEventInfo(applicationContext, title, content, pendingIntent);
		((NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(2, notification);
	}

    /**
     * Clears the ongoing count notification, which the user cannot dismiss.
     */
    public static void cancelDownloadCountNotification()
    {
        ((NotificationManager)AppEngine.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
    }
}
