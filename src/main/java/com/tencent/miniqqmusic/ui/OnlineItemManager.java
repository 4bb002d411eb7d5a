/*
 * Loads online song lists through OnlineLoadManager and reports progress to a UI handler. loadList
 * returns a list already cached in MiniQQMusicConfig, or starts a request and returns null.
 * OnlineLoadManager later calls onListLoaded, which clears the loading flag and posts message 3 on
 * success or 1 on failure. The loading flag lives on the OnlineList in MiniQQMusicConfig, and each
 * change to it posts message 0 with the new state. The first successful load is also passed to
 * MiniMusicManager to start playback.
 */
package com.tencent.miniqqmusic.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.online.OnlineList;
import com.tencent.miniqqmusic.basic.online.OnlineLoadManager;
import com.tencent.miniqqmusic.basic.online.OnlineLoader;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;

import java.util.Vector;

public class OnlineItemManager implements OnlineLoader {

   private static OnlineItemManager iOnlineItemManager = null;
   private boolean loading = false;
   private int currentListId = -1;
   /**
    * Size of the last non-empty list loaded; a null or empty result keeps the old count.
    */
   private int songCount = 0;
   private Handler handler;
   /**
    * Set to false on the first successful load; only a new instance after releaseInstance starts
    * at true again.
    */
   private boolean firstLoad = true;


   private OnlineItemManager() {}

   private void init() {}

   public static synchronized OnlineItemManager getInstance() {
      if(iOnlineItemManager == null) {
         iOnlineItemManager = new OnlineItemManager();
         iOnlineItemManager.init();
      }
      return iOnlineItemManager;
   }

   public static void releaseInstance() {
      iOnlineItemManager = null;
   }

   @Override
   public void onListLoaded(int result, int listType, Vector songs) {
      if(result != 0) {
         this.setListLoading(listType, false);
         if(this.handler != null) {
            Message failMessage = Message.obtain();
            failMessage.what = 1;
            failMessage.arg1 = listType;
            this.handler.sendMessage(failMessage);
         }
      } else {
         this.setListLoading(listType, false);
         if(songs != null && songs.size() != 0) {
            this.songCount = songs.size();
         }

         if(this.handler != null) {
            Message doneMessage = Message.obtain();
            doneMessage.what = 3;
            doneMessage.arg1 = listType;
            this.handler.sendMessage(doneMessage);
         }
      }

      // the first loaded list becomes the play list
      if(this.firstLoad && result == 0) {
         this.firstLoad = false;
         // This runs only after a successful load.
         MiniMusicManager.getInstance().playSongs(songs, listType);
         SongInfo currentSong = MiniMusicManager.getInstance().getCurrentSong();
         if(currentSong != null) {
            AlbumItemManager.getInstance().loadAlbum(currentSong);
         }
      }

   }

   /**
    * Unlike loadList, never starts a request; an empty list is returned as null.
    */
   public Vector getCachedList(int listType) {
      OnlineList list = MiniQQMusicConfig.getOnlineList(listType);
      Vector result;
      if(list != null) {
         Vector songs = list.getSongs();
         if(songs != null && songs.size() > 0) {
            result = songs;
            return result;
         }
      }

      result = null;
      return result;
   }

   public int getSongCount() {
      return this.songCount;
   }

   public boolean isListLoading(int listType) {
      return MiniQQMusicConfig.isListLoading(listType);
   }

   /**
    * Example: forceReload false with 5 cached songs returns them with no request. forceReload
    * true, or an empty cache, sends a request and returns null. A type with no OnlineList returns
    * null and requests nothing.
    */
   public Vector loadList(int listType, boolean forceReload) {
      OnlineList list = MiniQQMusicConfig.getOnlineList(listType);
      Vector result;
      if(list != null) {
         if(!forceReload) {
            Vector songs = list.getSongs();
            if(songs != null && songs.size() > 0) {
               result = songs;
               return result;
            }
         }

         if(OnlineLoadManager.getInstance().requestList(listType, this, forceReload)) {
            // The loading flag goes up only if OnlineLoadManager accepted the request.
            this.setListLoading(listType, true);
         }
      }

      result = null;
      return result;
   }

   public void reset() {
   }

   public void setHandler(Handler newHandler) {
      this.handler = newHandler;
   }

   public void setListLoading(int listType, boolean isLoading) {
      OnlineList list = MiniQQMusicConfig.getOnlineList(listType);
      if(list != null) {
         list.setLoading(isLoading);
         if(this.handler != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("loading_state", isLoading);
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = listType;
            message.setData(bundle);
            this.handler.sendMessage(message);
         }
      }

   }
}
