/*
 * Marker interface that declares no constants or methods.
 */
package com.tencent.miniqqmusic.lyric;

public interface LyricState {
}
