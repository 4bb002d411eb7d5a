/*
 * Plays a file path through the inherited MediaPlayer. startPlay prepares synchronously and leaves
 * the player stopped, and resumePlay starts it. The prepared flag guards every call that would
 * fail on an unprepared or released MediaPlayer. Listeners receive events 1 for end of track, 3
 * for release and 4 for playback start.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.io.File;

/**
 * Plays a song file of the device.
 */
public class LocalPlayer extends APlayer implements MediaPlayer.OnCompletionListener {

	/**
	 * Set only by a successful prepare and cleared on release; subclasses set it from their own
	 * prepare callback.
	 */
	boolean prepared = false;

	public LocalPlayer(Context context, SongInfo songInfo, PlayerListener listener) {
		super(context, songInfo, listener);
	}

	@Override
	public boolean startPlay() {
		try {
			mediaPlayer.setDataSource(songInfo.getFilePath());
			mediaPlayer.setOnCompletionListener(this);
			// prepare blocks until the file is ready, so a true result means playable, though
			// playback has not started yet.
			mediaPlayer.prepare();
			prepared = true;
			setMode(STATE_STOPPED);
			return true;
		} catch (Exception e) {
			MusicLog.error("LocalPlayer", e);
			return false;
		}
	}

	public void onCompletion(MediaPlayer mp) {
		setMode(STATE_STOPPED);
		notifyEvent(1, 0);
	}

	@Override
	public void resumePlay() {
		// Checking the mode prevents a second start and a duplicate event 4 while already playing.
		if (prepared && getMode() != STATE_PLAYING) {
			mediaPlayer.start();
			setMode(STATE_PLAYING);
			notifyEvent(4, 0);
		}
	}

	@Override
	public void pause() {
		if (getMode() == STATE_PLAYING) {
			mediaPlayer.pause();
			setMode(STATE_PAUSED);
		}
	}

	@Override
	public void skip() {
		// Only a paused player resumes here; in any other state skip does nothing.
		if (getMode() == STATE_PAUSED) {
			resumePlay();
		}
	}

	@Override
	public void stopPlay() {
		// After release the MediaPlayer is null and prepared is false, so a second stopPlay, and
		// every guarded method, leaves it alone.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			prepared = false;
			setMode(STATE_STOPPED);
			notifyEvent(3, 0);
		}
	}

	@Override
	public long getPositionAt(int milliseconds) {
		if (!prepared) {
			return 0;
		}
		// Returns the requested millisecond value rather than the position actually reached, and 0
		// without seeking when not prepared.
		mediaPlayer.seekTo(milliseconds);
		return milliseconds;
	}

	@Override
	public long getDuration() {
		// Before preparation the duration stored in the song stands in, so the UI can show a
		// length early.
		return prepared ? mediaPlayer.getDuration() : songInfo.getDuration();
	}

	@Override
	public long getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public long getBufferedPosition() {
		return getDuration();
	}

	@Override
	public long getDownloadedSize() {
		// File.length gives 0 for a missing file, so a vanished file reports nothing downloaded.
		return new File(songInfo.getFilePath()).length();
	}

	@Override
	public boolean isLoading() {
		return getMode() == STATE_PLAYING;
	}

	@Override
	public String getBufferPercent() {
		return "100%";
	}
}
