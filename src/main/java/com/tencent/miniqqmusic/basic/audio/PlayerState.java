package com.tencent.miniqqmusic.basic.audio;

/**
 * Play states reported by the players.
 */
public interface PlayerState {

	int STATE_PAUSED = 1;

	int STATE_STOPPED = 2;

	int STATE_IDLE = 3;

	int STATE_PREPARING = 4;

	int STATE_PLAYING = 5;
}
