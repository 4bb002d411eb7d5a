/*
 * Keeps the album bitmap for the current song and tells a UI handler when it changes. loadAlbum
 * records the song and asks AlbumLoadManager for its image, but only when the config always loads
 * albums or Wi-Fi is up. The loader calls back onAlbumLoaded, which keeps the bitmap only if it
 * belongs to that same song and otherwise recycles it. Each stored bitmap change posts empty
 * message 7 to the handler, if one is set.
 */
package com.tencent.miniqqmusic.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.miniqqmusic.basic.album.AlbumLoadManager;
import com.tencent.miniqqmusic.basic.album.AlbumLoader;
import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;

public class AlbumItemManager implements AlbumLoader {

   private static AlbumItemManager iAlbumItemManager = null;
   private Bitmap bitmap;
   private Handler handler = null;
   /**
    * Guards songInfo and handler; both callers of updateBitmap hold it, so the handler read there
    * is consistent.
    */
   private final Object lock = new Object();
   private SongInfo songInfo = null;


   private AlbumItemManager() {}

   public static synchronized AlbumItemManager getInstance() {
      if(iAlbumItemManager == null) {
         iAlbumItemManager = new AlbumItemManager();
         iAlbumItemManager.init();
      }
      return iAlbumItemManager;
   }

   /**
    * Drops only the static reference; the next getInstance builds a fresh manager with no song,
    * bitmap or handler.
    */
   public static void releaseInstance() {
      iAlbumItemManager = null;
   }

   private void init() {}

   private void updateBitmap(Bitmap newBitmap) {
      this.bitmap = newBitmap;
      if(this.handler != null) {
         this.handler.sendEmptyMessage(7);
      }

   }

   @Override
   public void onAlbumLoaded(SongInfo info, Bitmap loaded) {
      Object lockObject = this.lock;
      synchronized(lockObject) {
         // drop album images that belong to a song that is no longer current
         if(info != null && this.songInfo != null && info.equals(this.songInfo)) {
            this.updateBitmap(loaded);
         } else if(loaded != null) {
            loaded.recycle();
         }

      }
   }

   public Bitmap getBitmap() {
      return this.bitmap;
   }

   /**
    * Cases: with no current song, a new song starts a request; a null argument clears the song and
    * the bitmap; a song not equal to the current one replaces it and requests again; an equal song
    * does nothing.
    */
   public void loadAlbum(SongInfo info) {
      if(MiniQQMusicConfig.alwaysLoadAlbum() || MiniMusicManager.getInstance().isWifiConnected()) {
         Object lockObject = this.lock;
         synchronized(lockObject) {
            if(this.songInfo == null && info != null) {
               this.songInfo = info;
               AlbumLoadManager.getInstance().requestAlbum(this.songInfo, this);
            } else {
               if(this.songInfo != null && info == null) {
                  this.songInfo = info;
                  this.updateBitmap((Bitmap)null);
               }

               if(this.songInfo != null && info != null && !this.songInfo.equals(info)) {
                  this.songInfo = info;
                  AlbumLoadManager.getInstance().requestAlbum(this.songInfo, this);
               }
            }

         }
      }

   }

   public void setHandler(Handler newHandler) {
      Object lockObject = this.lock;
      synchronized(lockObject) {
         this.handler = newHandler;
      }
   }
}
