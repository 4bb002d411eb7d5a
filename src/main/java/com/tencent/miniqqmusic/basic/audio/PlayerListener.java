package com.tencent.miniqqmusic.basic.audio;

/**
 * Events of a player: 1 end of track, 2 error, 3 released, 4 state changed, 7 connection error
 * (value: tips type), 8 nothing to play, 9 track ready.
 */
public interface PlayerListener {

	void onPlayerEvent(int event, int value);
}
