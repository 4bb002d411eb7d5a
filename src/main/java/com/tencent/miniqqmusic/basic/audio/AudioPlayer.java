/*
 * Keeps at most one APlayer at a time and rebuilds it on each play. play stops the old player,
 * then picks LocalPlayer when the song's file path names an existing file and OnLinePlayer
 * otherwise. The other methods pass the call on and fall back to defaults when no player exists.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.io.File;

// 实际与MediaPlayer打交道的类
public class AudioPlayer {

	/**
	 * Replaced on every play and set to null by release.
	 */
	private APlayer player = null;

	private PlayerListener listener;

	public AudioPlayer(PlayerListener listener) {
		this.listener = listener;
	}

	public boolean play(Context context, SongInfo songInfo, int playMode) {
		boolean success = false;
		try {
			if (player != null) {
				// Stops the previous player before the new one takes over its listener.
				player.stopPlay(); // 先停止
				System.gc(); // 进行垃圾回收
			}
			String path = songInfo.getFilePath();
			boolean useLocalPlayer = false;
			if (path != null && path.trim().length() > 0) {
				File file = new File(path);
				useLocalPlayer = file.exists();
				// A missing file clears the stored path to "", so later plays of this song go
				// straight to the online player.
				if (!useLocalPlayer) {
					songInfo.setFilePath("");
				}
			}
			MusicLog.debug("AudioPlayer", "useLocalPlayer=" + useLocalPlayer);
			if (useLocalPlayer) {
				player = new LocalPlayer(context, songInfo, listener);
			} else {
				// Looping is enabled only for play mode 2, and only the online player gets that
				// setting.
				player = new OnLinePlayer(context, songInfo, listener);
				((OnLinePlayer) player).setLoop(playMode == 2 ? true
						: false);
			}
			if (player != null) {
				success = player.startPlay();
			}
		} catch (Exception e) {
			// Any exception makes play return false and is reported to the listener as event 2
			// with value -1.
			MusicLog.error("AudioPlayer", e);
			if (listener != null) {
				listener.onPlayerEvent(2, -1);
			}
		}
		return success;
	}

	public void release() {
		if (player != null) {
			player.stopPlay();
			player = null;
		}
	}

	public void resume() {
		if (player != null) {
			player.resumePlay();
		}
	}

	public void stop() {
		if (player != null) {
			player.stopPlay();
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public void skip() {
		if (player != null) {
			player.skip();
		}
	}

	/**
	 * With no player, the getters fall back to STATE_IDLE, not loading, zero, and "0%".
	 */
	public int getMode() {
		return player != null ? player.getMode() : PlayerState.STATE_IDLE;
	}

	public boolean isLoading() {
		return player != null ? player.isLoading() : false;
	}

	public long getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	public long getCurrentPosition() {
		return player != null ? player.getCurrentPosition() : 0;
	}

	public String getBufferPercent() {
		return player != null ? player.getBufferPercent() : "0%";
	}

	public long getPositionAt(int milliseconds) {
		return player != null ? player.getPositionAt(milliseconds) : 0;
	}

	public long getBufferedPosition() {
		return player != null ? player.getBufferedPosition() : 0;
	}

	public long getDownloadedSize() {
		return player != null ? player.getDownloadedSize() : 0;
	}
}
