/*
 * Forwards storage broadcasts to the player service and ignores every other action.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An ejected card stops playback; a mounted one reloads the local songs.
 */
class MediaMountReceiver extends BroadcastReceiver {

	private final QQPlayerService service;

	MediaMountReceiver(QQPlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
			// The ejected volume's path comes from the intent data; null is passed when the intent
			// carries no data.
			service.closeExternalStorage(intent.getData() != null ? intent.getData().getPath() : null);
		} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			service.startDefaultPlayback();
		}
	}
}
