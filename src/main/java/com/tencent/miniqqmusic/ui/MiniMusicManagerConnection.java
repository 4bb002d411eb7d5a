/*
 * Stores the player-service binding for MiniMusicManager. It wraps the binder as IQQPlayerService,
 * sets it on the manager, fills QQMusicServiceUtils.service if that is still null, and posts
 * message 91 to the manager's handler.
 */
package com.tencent.miniqqmusic.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.miniqqmusic.basic.audio.IQQPlayerService;
import com.tencent.miniqqmusic.basic.audio.IQQPlayerService;
import com.tencent.miniqqmusic.basic.audio.QQMusicServiceUtils;

class MiniMusicManagerConnection implements ServiceConnection {

   final MiniMusicManager manager;


   MiniMusicManagerConnection(MiniMusicManager musicManager) {
      this.manager = musicManager;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      this.manager.playerService = IQQPlayerService.Stub.asInterface(binder);
      if(QQMusicServiceUtils.service == null) {
         QQMusicServiceUtils.service = this.manager.playerService;
      }

      // Needs MiniMusicManager.setHandler to have run before the service connects.
      this.manager.handler.sendEmptyMessage(91);
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      ;
   }
}
