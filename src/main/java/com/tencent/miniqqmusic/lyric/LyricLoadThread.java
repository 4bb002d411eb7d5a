/*
 * Runs LyricManager.fetchLyric for one song on its own thread, passing true as the second
 * argument; the manager and song are fixed at construction.
 */
package com.tencent.miniqqmusic.lyric;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

class LyricLoadThread extends Thread {
   final LyricManager lyricManager;
   final SongInfo songInfo;

   LyricLoadThread(LyricManager manager, SongInfo info) {
      this.lyricManager = manager;
      this.songInfo = info;
   }

   @Override
   public void run() {
      LyricManager manager = this.lyricManager;
      SongInfo info = this.songInfo;
      manager.fetchLyric(info, true);
   }
}
