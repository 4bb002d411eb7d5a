/*
 * Maps broadcast actions to QQPlayerService calls: exit, remove a song, add a song, clear the
 * list, and every other action passed on as a command.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

/**
 * Commands broadcast to the service: exit, list changes (extra "songinfo"), and the play commands.
 */
class CommandReceiver extends BroadcastReceiver {

	private final QQPlayerService service;

	CommandReceiver(QQPlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (QQPlayerService.exitAction.equals(action)) {
			service.stop();
			// Playback stops before the service stops itself.
			service.stopSelf();
		} else if (QQPlayerService.deleteSongAction.equals(action)) {
			SongInfo song = (SongInfo) intent.getParcelableExtra("songinfo");
			// A broadcast without a "songinfo" extra is ignored.
			if (song != null) {
				service.removeSong(song);
			}
		} else if (QQPlayerService.insertSongAction.equals(action)) {
			SongInfo song = (SongInfo) intent.getParcelableExtra("songinfo");
			if (song != null) {
				service.addSong(song);
			}
		} else if (QQPlayerService.clearPlaylistAction.equals(action)) {
			// Playback stops before the list is emptied.
			service.stop();
			service.clearPlaylist();
		} else {
			// Any other action, including one the service does not know, ends up here; the
			// "command" extra may be null.
			service.processCommand(action, intent.getStringExtra("command"));
		}
	}
}
