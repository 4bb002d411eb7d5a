/*
 * Keeps the one ServiceConnection passed to bindToService so that unbindFromService can release
 * it. Binding auto-creates the player service, and service is cleared on every unbind.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds the client to QQPlayerService; service is the first interface handed over.
 */
public class QQMusicServiceUtils {

	public static IQQPlayerService service = null;

	private static ServiceConnection connection = null;

	public static boolean bindToService(Context context, ServiceConnection conn) {
		connection = conn;
		return context.bindService(new Intent(context, QQPlayerService.class), conn, Context.BIND_AUTO_CREATE);
	}

	public static void unbindFromService(Context context) {
		if (connection != null) {
			context.unbindService(connection);
			// Clearing the connection makes a second unbind call a no-op instead of unbinding
			// twice.
			connection = null;
		}
		service = null;
	}
}
