package com.tencent.miniqqmusic.lyric;

/**
 * 歌词状态监听
 *
 */
public interface LyricListener {
}
