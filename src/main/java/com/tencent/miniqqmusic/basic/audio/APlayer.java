/*
 * Base class for player threads, each built around its own MediaPlayer for one SongInfo. The
 * constructor sets a partial wake lock, so the CPU stays awake during playback, and sends
 * MediaPlayer errors to an APlayerErrorListener bound to this player. Subclasses report events
 * through notifyEvent to the PlayerListener and keep mode at a PlayerState constant, starting at
 * STATE_IDLE. Start, pause, stop, seeking and buffer queries are left to subclasses.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

public abstract class APlayer extends Thread implements PlayerState {

	protected SongInfo songInfo;

	public MediaPlayer mediaPlayer;

	/**
	 * Holds a PlayerState constant; changed only through setMode.
	 */
	protected int mode = STATE_IDLE;

	private PlayerListener listener;

	public Context context;

	public boolean canPlay;

	private MediaPlayer.OnErrorListener errorListener = new APlayerErrorListener(this);

	// 播放器
	public APlayer(Context context, SongInfo songInfo, PlayerListener listener) {
		this.songInfo = songInfo;
		this.listener = listener;
		this.context = context;
		mediaPlayer = new MediaPlayer();
		// Android requires the WAKE_LOCK permission for this call.
		mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		mediaPlayer.setOnErrorListener(errorListener);
	}

	// 通过监听Event来处理逻辑
	public void notifyEvent(int eventId, int value) {
		// With no listener, events are dropped.
		if (listener != null) {
			listener.onPlayerEvent(eventId, value);
		}
	}

	// 设置播放状态
	public void setMode(int mode) {
		this.mode = mode;
	}

	// 得到播放状态
	public int getMode() {
		return mode;
	}

	// 子类的方法，根据不同的情况进行实现
	public abstract long getPositionAt(int milliseconds);

	public abstract boolean startPlay();

	public abstract void resumePlay();

	public abstract void pause();

	public abstract void skip();

	public abstract void stopPlay();

	public abstract long getDuration();

	public abstract long getCurrentPosition();

	public abstract long getBufferedPosition();

	public abstract long getDownloadedSize();

	public abstract boolean isLoading();

	public abstract String getBufferPercent();
}
