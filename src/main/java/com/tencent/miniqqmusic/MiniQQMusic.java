/*
 * Wraps the music feature behind one process-wide singleton that passes almost every call on to
 * the MiniMusicManager singleton and reports back what it returns. The only state of its own is a
 * MusicHandler, built in init and given to the manager as its handler, and a pendingPlay flag that
 * only playOrResume reads and clears. init must run before registerReceivers or
 * unregisterReceivers do anything, and before shutdown, which calls the handler with no null
 * check. The list queries take the list type that getState returns.
 */
package com.tencent.miniqqmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.ui.AlbumItemManager;
import com.tencent.miniqqmusic.ui.MiniMusicManager;
import com.tencent.pad.qq.apps.music.MusicHandler;
import com.tencent.padbrowser.common.utils.Logger;

import java.util.Vector;

public class MiniQQMusic {

	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still share one
	 * instance.
	 */
	private static MiniQQMusic instance = null;

	/**
	 * Set from outside through setPendingPlay; playOrResume clears it only on its restart branch.
	 */
	private boolean pendingPlay = false;

	private MiniQQMusic() {
	}

	public static synchronized MiniQQMusic getInstance() {
		if (null == instance) {
			instance = new MiniQQMusic();
		}
		return instance;
	}

	/**
	 * Both the manager and the handler get the application context rather than the passed one, so
	 * they are not tied to the caller's lifetime.
	 */
	public void init(Context context) {
		MiniMusicManager.getInstance().init(context.getApplicationContext());
		// Repeated init calls reuse the first handler, but each call hands it to the manager
		// again.
		if (musicHandler == null) {
			musicHandler = new MusicHandler(context.getApplicationContext());
		}
		setHandler(musicHandler);
	}

	public void release() {
		MiniMusicManager.getInstance().release();
	}

	public void playSong(long songId) {
		final String playing_song = Long.toString(songId);
		MiniMusicManager.getInstance().playSong(playing_song);
		MiniQQMusicConfig.update();
	}

	public boolean isPlaying() {
		return MiniMusicManager.getInstance().isPlaying();
	}

	public void stop() {
		MiniMusicManager.getInstance().stop();
	}

	public void setPlayMode(int mode) {
		MiniMusicManager.getInstance().setPlayMode(mode);
	}

	public int getPosition() {
		return MiniMusicManager.getInstance().getPlayMode();
	}

	public SongInfo[] getSongList() {
		return MiniMusicManager.getInstance().getPlayList();
	}

	public SongInfo getCurrentSong() {
		return MiniMusicManager.getInstance().getCurrentSong();
	}

	public void moveSong(int fromIndex, int toIndex) {
		MiniMusicManager.getInstance().touchAtPosition(fromIndex, toIndex);
	}

	public void skipNext() {
		MiniMusicManager.getInstance().onStart();
	}

	public void skipPrevious() {
		MiniMusicManager.getInstance().onStop();
	}

	public void setHandler(Handler handler) {
		MiniMusicManager.getInstance().setHandler(handler);
	}

	public void playIndex(int position) {
		MiniMusicManager.getInstance().switchList(position, false);
	}

	public void toggleRepeat(boolean repeatMode) {
		MiniMusicManager.getInstance().togglePlayPause();
	}

	/**
	 * Takes the restart branch when the current song is the last real entry or a play is pending:
	 * it calls moveSong with the current list type and 0, clears the flag and returns true.
	 * Otherwise it asks the manager for the next song and returns false.
	 */
	public boolean playOrResume() {
		boolean ret = false;
		if ((isAtLast() == true || this.pendingPlay == true)) {
			int state = getState();
			moveSong(state, 0);
			this.pendingPlay = false;
			ret = true;
		} else {
			MiniMusicManager.getInstance().playNext();
		}
		return ret;
	}

	public void stopPlayback() {
		MiniMusicManager.getInstance().playPrevious();
	}

	/**
	 * Counts only the non-null slots. Example: five slots holding three songs at playing index 2
	 * gives 2 >= 3 - 1, so true. A null list gives false, while an empty list gives true for any
	 * index of -1 or more.
	 */
	public boolean isAtLast() {
		boolean ret = false;
		int index = getCurrentIndex();
		SongInfo[] songList = getSongList();
		if (songList == null) {
			ret = false;
		} else {
			int length = songList.length;
			int realLength = 0;
			for (int i = 0; i < length; i++) {
				SongInfo info = songList[i];
				if (null != info) {
					realLength++;
				}
			}
			if (index >= realLength - 1) {
				ret = true;
			}
		}
		return ret;
	}

	public void registerReceivers() {
		if (musicHandler != null) {
			musicHandler.registerReceiver();
		}
	}

	public void unregisterReceivers() {
		if (musicHandler != null) {
			musicHandler.unregister();
		}
	}

	public void setPendingPlay(boolean pending) {
		this.pendingPlay = pending;
	}

	public boolean isPendingPlay() {
		return pendingPlay;
	}

	public long getCurrentPosition() {
		return MiniMusicManager.getInstance().getCurrentPosition();
	}

	public long getDuration() {
		return MiniMusicManager.getInstance().getDuration();
	}

	public Bitmap getAlbumBitmap() {
		return AlbumItemManager.getInstance().getBitmap();
	}

	public int getCurrentIndex() {
		return MiniMusicManager.getInstance().getPlayingIndex();
	}

	public Vector getList(int state, boolean refresh) {
		Logger.log("Music", "getList");
		return MiniMusicManager.getInstance().getSongs(state, refresh);

	}

	public Vector getListAt(int state) {
		return MiniMusicManager.getInstance().getCachedSongs(state);
	}

	public boolean hasSongAt(int state) {
		return MiniMusicManager.getInstance().isListLoading(state);
	}

	public boolean isRunning() {
		return MiniMusicManager.getInstance().isPlayerPlaying();
	}

	public void playNext() {
		getInstance().skipNext();
	}

	/**
	 * Stops through the manager, releases it, then unregisters the handler's receivers, so init
	 * must have created that handler.
	 */
	public void shutdown() {
		getInstance().skipPrevious();
		getInstance().release();
		musicHandler.unregister();
	}

	/**
	 * Clamps negative input to zero. Example: 3,725,000 ms gives hour 1, minute (3,725,000 %
	 * 3,600,000) / 60,000 = 2, second 3,725 % 60 = 5, so "01:02:05"; 125,000 ms has no hour and
	 * gives "02:05".
	 */
	public static String formatTime(long time) {
		if (time < 0) {
			time = 0;
		}
		int hour = (int) (time / 1000 / 60 / 60);
		int minute = (int) (time % (60 * 60 * 1000)) / 1000 / 60;
		int second = (int) (time / 1000 % 60);
		return hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second) : String.format("%02d:%02d", minute, second);
	}

	/**
	 * Null until init runs.
	 */
	private MusicHandler musicHandler;

	public MusicHandler getMusicHandler() {
		return musicHandler;
	}

	public int getState() {
		return MiniMusicManager.getInstance().getListType();
	}
}
