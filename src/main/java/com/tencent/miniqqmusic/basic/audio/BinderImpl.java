/*
 * Implements the player calls by forwarding each one to the QQPlayerService it was built with, and
 * keeps no state of its own. Calls from another process arrive on binder threads, while a caller
 * in the same process, given this object by asInterface, runs them on its own thread. Some calls
 * reach a service method of another name; resume, for one, calls togglePause.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.os.Bundle;

import com.tencent.miniqqmusic.basic.db.MediaLib;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;

/**
 * The player service's binder: every call goes to the service.
 */
class BinderImpl extends IQQPlayerService.Stub {

	private final QQPlayerService service;

	BinderImpl(QQPlayerService service) {
		this.service = service;
	}

	public boolean isPlaying() {
		return service.isPlaying();
	}

	public void play() {
		// play passes false to the service.
		service.play(false);
	}

	public void pause() {
		service.pause();
	}

	public void resume() {
		service.togglePause();
	}

	public void stop() {
		service.stop();
	}

	public void playNext() {
		// Next and previous differ only in the flag passed to skipTrack.
		service.skipTrack(false);
	}

	public void playPrevious() {
		service.skipTrack(true);
	}

	public long getBufferedSize() {
		return service.getTrackPosition();
	}

	public long getDownloadedSize() {
		return service.getTrackDuration();
	}

	public long seek(long position) {
		return service.seekTo(position);
	}

	public int getPlayState() {
		return service.getPlayState();
	}

	public long getDuration() {
		return service.getBufferedPosition();
	}

	public long getCurrentPosition() {
		return service.getBufferedDuration();
	}

	public void setPlayMode(int mode) {
		service.setPlayMode(mode);
	}

	public int getPlayMode() {
		return service.getPlayMode();
	}

	public SongInfo getCurrentSong() {
		return service.getCurrentSong();
	}

	public void clearPlayList() {
		service.clearPlaylist();
	}

	public void startPlayList(SongInfo[] songs, int index, Bundle extras) {
		service.setList(songs, index, extras);
	}

	public void shutdown() {
		// Stops playback before stopping the service itself, the same pair CommandReceiver runs
		// for the exit action.
		service.stop();
		service.stopSelf();
	}

	public SongInfo[] getPlayList() {
		return service.getPlayList();
	}

	/** The songs on the card, as the media library finds them. */
	public SongInfo[] getLocalSongs() {
		// Queries the media library on every call; nothing is cached here.
		return MediaLib.getSongs(service, null);
	}

	public int getPlayIndex() {
		return service.getCurrentIndex();
	}

	public Bundle getExtras() {
		return service.playListExtras;
	}

	public int getSongCount() {
		return service.getPlaylistSize();
	}

	public void playAt(int index) {
		service.playAt(index);
	}

	public void setPlayList(SongInfo[] songs, int index) {
		// Passes the service's current extras, whereas startPlayList passes the caller's.
		service.setList(songs, index, service.playListExtras);
	}

	public void removeSong(int index) {
		service.removeSongAt(index);
	}

	public String getBufferPercent() {
		return service.getBufferPercent();
	}

	public void refreshList() {
		service.startDefaultPlayback();
	}
}
