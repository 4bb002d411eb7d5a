/*
 * Handles the player-service broadcasts registered by MiniMusicManager.init. A song change loads
 * its album image and asks LyricManager for its lyric. A tips broadcast sends its tipsType to the
 * manager's handler as message 9 in arg1, and playback completion posts message 8.
 */
package com.tencent.miniqqmusic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import com.tencent.miniqqmusic.basic.audio.QQPlayerService;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.lyric.LyricManager;

class PlayerBroadcastReceiver extends BroadcastReceiver {

   final MiniMusicManager manager;


   PlayerBroadcastReceiver(MiniMusicManager musicManager) {
      this.manager = musicManager;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if(action != null) {
         if(action.equals(QQPlayerService.metaChangedAction)) {
            // A song-change broadcast without a songinfo extra is ignored.
            Parcelable song = intent.getParcelableExtra("songinfo");
            if(song != null) {
               AlbumItemManager.getInstance().loadAlbum((SongInfo)song);
               Bundle bundle = new Bundle();
               bundle.putBoolean("downloadIconFlag", false);
               bundle.putParcelable("songinfo", (SongInfo)song);
               LyricManager.getInstance().loadSongFromBundle(bundle);
            }
         } else if(action.equals(QQPlayerService.tipsAction)) {
            // A missing tipsType extra is sent as -1.
            int tipsType = intent.getIntExtra("tipsType", -1);
            Message message = new Message();
            message.what = 9;
            message.arg1 = tipsType;
            // Like the completion branch, this needs the manager's handler to have been set first.
            this.manager.handler.sendMessage(message);
         } else if(action.equals(QQPlayerService.playbackCompleteAction)) {
            this.manager.handler.sendEmptyMessage(8);
            return;
         }
      }

   }
}
