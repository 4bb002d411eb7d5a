/*
 * Adds a network source and asynchronous preparation to LocalPlayer. startPlay only queues
 * prepareAsync and sets the preparing state. onPrepared later marks the player prepared, sends
 * event 9, and then starts playback with event 4 or stays stopped, depending on playWhenPrepared.
 * resumePlay and pause set that flag before deferring to the parent, so a resume requested during
 * preparation takes effect once it finishes. Buffering callbacks keep the percent that the size
 * and progress methods report.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;

/**
 * Streams an online song from its address; it plays once prepared, if asked to. Playing, seeking
 * and stopping work as for a song file.
 */
public class OnLinePlayer extends LocalPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener {

	/**
	 * Records the latest resume or pause request, so onPrepared can honour it after an
	 * asynchronous prepare.
	 */
	private boolean playWhenPrepared = false;
	private int bufferPercent = 0;

	public OnLinePlayer(Context context, SongInfo songInfo, PlayerListener listener) {
		super(context, songInfo, listener);
	}

	public void setLoop(boolean loop) {
		mediaPlayer.setLooping(loop);
	}

	@Override
	public boolean startPlay() {
		try {
			mediaPlayer.setDataSource(songInfo.getUrl());
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.prepareAsync();
			setMode(STATE_PREPARING);
			return true;
		} catch (Exception e) {
			MusicLog.error("OnLinePlayer", e);
			return false;
		}
	}

	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		notifyEvent(9, 0);
		if (playWhenPrepared) {
			mediaPlayer.start();
			setMode(STATE_PLAYING);
			notifyEvent(4, 0);
		} else {
			setMode(STATE_STOPPED);
		}
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
	}

	@Override
	public void resumePlay() {
		playWhenPrepared = true;
		// While still preparing, the parent does nothing because prepared is false; the flag set
		// above starts playback in onPrepared.
		super.resumePlay();
	}

	@Override
	public void pause() {
		playWhenPrepared = false;
		super.pause();
	}

	@Override
	public long getBufferedPosition() {
		// Multiplies before dividing so the long keeps precision: 200000 ms buffered to 40 percent
		// gives 80000.
		return getDuration() * bufferPercent / 100;
	}

	@Override
	public long getDownloadedSize() {
		return getBufferedPosition();
	}

	@Override
	public boolean isLoading() {
		return getMode() == STATE_PLAYING || getMode() == STATE_PREPARING;
	}

	@Override
	public String getBufferPercent() {
		return bufferPercent + "%";
	}
}
