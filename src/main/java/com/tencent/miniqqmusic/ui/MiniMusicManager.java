/*
 * Fronts the bound player service for the UI: list choice, playback control and state queries all
 * go through the IQQPlayerService proxy. That proxy stays null until MiniMusicManagerConnection
 * stores it after init binds the service. init must run first, since it resets the shared
 * managers, sets up the session and HTTP engine, binds the service and registers the broadcast
 * receiver. List type 1000 reads the service's local songs; other types go through
 * OnlineItemManager. Every call on the proxy is wrapped in a catch, so failures give defaults or
 * no action.
 */
package com.tencent.miniqqmusic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.album.AlbumLoadManager;
import com.tencent.miniqqmusic.basic.audio.IQQPlayerService;
import com.tencent.miniqqmusic.basic.audio.PlayerState;
import com.tencent.miniqqmusic.basic.audio.QQMusicServiceUtils;
import com.tencent.miniqqmusic.basic.audio.QQPlayerService;
import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.controller.QQController;
import com.tencent.miniqqmusic.basic.net.ApnManager;
import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.online.OnlineLoadManager;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.util.Vector;

public class MiniMusicManager {

   private static MiniMusicManager iMiniMusicManager = null;
   private BroadcastReceiver receiver;
   private final Object lock = new Object();
   /**
    * The list type the UI is on; starts at 3001 and changes only through setListType, which
    * touchAtPosition also calls.
    */
   private int currentListType = 3001;
   private int localListType = 1000;
   /**
    * Read directly by the connection and the broadcast receiver, so it must be set before either
    * fires.
    */
   Handler handler;
   /**
    * Null until the service connects; each method that calls the service checks it first.
    */
   IQQPlayerService playerService = null;
   private ServiceConnection serviceConnection;
   private Context context;


   private MiniMusicManager() {
      // The connection writes playerService back into this object, and both helpers post to its
      // handler.
      this.serviceConnection = new MiniMusicManagerConnection(this);
      this.receiver = new PlayerBroadcastReceiver(this);
   }

   /**
    * For AlbumItemManager and OnlineItemManager this drops the singleton, so the next getInstance
    * builds a new one.
    */
   private void releaseManagers() {
      SessionManager.reset();
      AlbumLoadManager.reset();
      AlbumItemManager.releaseInstance();
      OnlineLoadManager.reset();
      OnlineItemManager.releaseInstance();
   }

   public static synchronized MiniMusicManager getInstance() {
      if(iMiniMusicManager == null) {
         iMiniMusicManager = new MiniMusicManager();
      }
      return iMiniMusicManager;
   }

   /**
    * Copies the Vector into an array and starts it on the service from index 0, with playListType
    * 4 in the bundle, then jumps to position if asked. A null or empty Vector starts the play list
    * with a null array. Example: 3 songs, position 2 and playAtPosition true give
    * startPlayList(three songs, 0) and then playAt(2).
    */
   private void doPlaySongs(Vector songs, int listType, int position, boolean playAtPosition) {
      if(this.playerService != null) {
         Bundle bundle = new Bundle();
         bundle.putInt("playListType", 4);
         if(songs != null && songs.size() > 0) {
            SongInfo[] infos = new SongInfo[songs.size()];
            int index = 0;

            while(true) {
               if(index >= songs.size()) {
                  try {
                     this.playerService.startPlayList(infos, 0, bundle);
                     if(playAtPosition) {
                        this.playerService.playAt(position);
                     }
                     break;
                  } catch (RemoteException e) {
                     e.printStackTrace();
                     break;
                  }
               }

               infos[index] = (SongInfo)songs.elementAt(index);
               ++index;
            }
         } else {
            try {
               this.playerService.startPlayList((SongInfo[])null, 0, bundle);
            } catch (RemoteException e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * Only asks the service to refresh its list; a failure is ignored.
    */
   private void pausePlayerIfBound() {
      try {
         if(this.playerService != null) {
            this.playerService.refreshList();
         }
      } catch (RemoteException e) {
         ;
      }

   }

   /**
    * Refreshes the service list, then plays the given index; if refreshList fails, playAt is
    * skipped and nothing is reported.
    */
   private void startPlayAt(int position) {
      try {
         if(this.playerService != null) {
            this.playerService.refreshList();
            this.playerService.playAt(position);
         }
      } catch (RemoteException e) {
         ;
      }

   }

   /**
    * The context is stored before use because registerReceiver and later release read the field.
    * The managers are reset before the session is initialized, and the HTTP engine is created only
    * while HttpEngine.instance is null.
    */
   public void init(Context newContext) {
      this.context = newContext;
      this.releaseManagers();
      SessionManager.getInstance().init(newContext);
      if(HttpEngine.instance == null) {
         HttpEngine.init(newContext);
      }

      QQMusicServiceUtils.bindToService(newContext, this.serviceConnection);
      IntentFilter filter = new IntentFilter();
      filter.addAction(QQPlayerService.metaChangedAction);
      filter.addAction(QQPlayerService.tipsAction);
      filter.addAction(QQPlayerService.playbackCompleteAction);
      this.context.registerReceiver(this.receiver, filter);
   }

   public boolean isListLoading(int listType) {
      return OnlineItemManager.getInstance().isListLoading(listType);
   }

   /**
    * Asks for the play state rather than isPlaying; a missing service or a failure reads as not
    * playing.
    */
   public boolean isPlayerPlaying() {
      boolean playing;
      checkState: {
         try {
            if(this.playerService != null && this.playerService.getPlayState() == PlayerState.STATE_PLAYING) {
               playing = true;
               break checkState;
            }
         } catch (RemoteException e) {
            e.printStackTrace();
         }

         playing = false;
      }

      return playing;
   }

   public boolean isPlaying() {
      if(this.playerService != null) {
         try {
            return this.playerService.isPlaying();
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

      return false;
   }

   /**
    * True only when ApnManager reports net type 1 for the stored context, so init must have set
    * it.
    */
   public boolean isWifiConnected() {
      return ApnManager.getNetType(this.context) == 1;
   }

   /**
    * Only list type 2000 needs an account: with a user id below 10000 a login broadcast is sent
    * and true is returned so callers stop. Example: type 2000 with id 0 gives true; type 3001
    * gives false whatever the id.
    */
   private boolean checkNeedLogin(int listType) {
      boolean needLogin;
      if(listType == 2000 && QQController.getInstance().getUserId() < 10000L) {
         this.requestLogin();
         needLogin = true;
      } else {
         needLogin = false;
      }

      return needLogin;
   }

   public void loadOnlineList(int listType, boolean forceReload) {
      OnlineItemManager.getInstance().loadList(listType, forceReload);
   }

   public void onStart() {}

   public void onStop() {}

   public void playNext() {
      if(this.playerService != null) {
         try {
            this.playerService.playNext();
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   public void playPrevious() {
      if(this.playerService != null) {
         try {
            this.playerService.playPrevious();
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Only switches the QQController user to account. When updateUser reports a change, the online
    * lists are reset unless the id moved from below 10000 to 10000 or above. Example: 5 to 123456
    * skips the reset; 123456 to 5 resets.
    */
   public void playSong(String account) {
      long userIdBefore = QQController.getInstance().getUserId();
      if(QQController.getInstance().updateUser(account)) {
         long userIdAfter = QQController.getInstance().getUserId();
         if(userIdBefore >= 10000L || userIdAfter < 10000L) {
            OnlineItemManager.getInstance().reset();
         }
      }

   }

   public void playSongs(Vector songs, int listType) {
      this.doPlaySongs(songs, listType, 0, false);
   }

   public void playSongsAt(Vector songs, int listType, int position) {
      this.doPlaySongs(songs, listType, position, true);
   }

   /**
    * Local type 1000 refreshes the service list; types 2000, 3001 and 3003 force an online reload;
    * any other type does nothing.
    */
   public void refreshCurrentList() {
      switch(this.getListType()) {
      case 1000:
         this.pausePlayerIfBound();
         break;
      case 2000:
      case 3001:
      case 3003:
         OnlineItemManager.getInstance().loadList(this.getListType(), true);
      default:
      }

   }

   /**
    * Needs init to have run, since the first line uses the context. Failures in the later steps
    * are caught, so unregistering, stopping, releasing HTTP and unbinding each still get a try.
    */
   public void release() {
      this.context.sendBroadcast(new Intent(QQPlayerService.exitAction));

      try {
         this.context.unregisterReceiver(this.receiver);
      } catch (Exception e) {
         ;
      }

      if(this.playerService != null) {
         try {
            this.playerService.stop();
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

      try {
         if(this.context != null) {
            HttpEngine.release(this.context);
            QQMusicServiceUtils.unbindFromService(this.context);
         }

      } catch (Exception e) {
         ;
      }
   }

   /**
    * Sends a plain broadcast with action qqMusicRequestLogin; without a context nothing happens.
    */
   public void requestLogin() {
      if(this.context != null) {
         Intent intent = new Intent("qqMusicRequestLogin");
         this.context.sendBroadcast(intent);
      }

   }

   public void seekTo(int position) {
      if(this.playerService != null) {
         try {
            this.playerService.seek(position);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   public void setPlayMode(int mode) {
      if(this.playerService != null) {
         try {
            this.playerService.setPlayMode(mode);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Hands the same handler to the album and online managers so all three post to one place; call
    * it after init, because init drops those singletons.
    */
   public void setHandler(Handler newHandler) {
      this.handler = newHandler;
      AlbumItemManager.getInstance().setHandler(this.handler);
      OnlineItemManager.getInstance().setHandler(this.handler);
   }

   public void setListType(int listType) {
      this.currentListType = listType;
   }

   public void stop() {
      if(this.playerService != null) {
         try {
            this.playerService.stop();
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Decides under the lock whether to reset and reload the online list; the current list type
    * itself is not changed here. Moving to another type always loads. Staying on 1000 loads only
    * when the player is idle or stopped and not playing. Staying on another type loads when that
    * list is not loading and either no songs were counted or the player is idle or stopped.
    * Example: staying on 3001 while it loads does nothing.
    */
   public void switchList(int listType, boolean forceReload) {
      if(this.playerService != null) {
         Object lockObject = this.lock;
         synchronized(lockObject) {
            boolean needLoad;
            if(this.getListType() != listType) {
               needLoad = true;
            } else {
               needLoad = false;

               switch(listType) {
               case 1000:
                  try {
                     if(!this.isPlaying() && (this.playerService.getPlayState() == PlayerState.STATE_IDLE || this.playerService.getPlayState() == PlayerState.STATE_STOPPED)) {
                        needLoad = true;
                     }
                  } catch (RemoteException e) {
                     MusicLog.error("MiniMusicManager", e);
                  }
                  break;
               default:
                  if(!OnlineItemManager.getInstance().isListLoading(listType)) {
                     if(OnlineItemManager.getInstance().getSongCount() == 0) {
                        needLoad = true;
                     } else {
                        try {
                           if(!this.isPlaying() && (this.playerService.getPlayState() == PlayerState.STATE_IDLE || this.playerService.getPlayState() == PlayerState.STATE_STOPPED)) {
                              needLoad = true;
                           }
                        } catch (RemoteException e) {
                           MusicLog.error("MiniMusicManager", e);
                        }
                     }
                  }
               }
            }

            // checkNeedLogin runs only when a load is wanted, so the login broadcast is sent only
            // then.
            if(needLoad && !this.checkNeedLogin(listType)) {
               OnlineItemManager.getInstance().reset();
               this.loadOnlineList(listType, forceReload);
            }

         }
      }
   }

   /**
    * Does nothing while the current list loads or a login is required. With songs in the list, or
    * a player neither stopped nor idle, it pauses if playing, resumes if paused, else plays. A
    * null list, or an empty one with a stopped or idle player, refreshes the list instead.
    * getSongs may itself start an online request when nothing is cached.
    */
   public void togglePlayPause() {
      try {
         if(this.playerService != null && !OnlineItemManager.getInstance().isListLoading(this.getListType()) && !this.checkNeedLogin(this.currentListType)) {
            Vector songs = this.getSongs(this.currentListType, false);
            if(songs != null && (songs.size() != 0 || this.playerService.getPlayState() != PlayerState.STATE_STOPPED && this.playerService.getPlayState() != PlayerState.STATE_IDLE)) {
               if(this.playerService.isPlaying()) {
                  this.playerService.pause();
               } else if(this.playerService.getPlayState() == PlayerState.STATE_PAUSED) {
                  this.playerService.resume();
               } else {
                  this.playerService.play();
               }
            } else {
               this.refreshCurrentList();
               return;
            }
         }

      } catch (RemoteException e) {
         ;
      }
   }

   /**
    * Records listType as current before anything else, even when nothing plays. Local songs play
    * by index on the service's list. For an online type that is not loading, a cached list is
    * stopped and restarted at position; an uncached one only starts a load and plays nothing.
    */
   public void touchAtPosition(int listType, int position) {
      this.setListType(listType);
      if(this.playerService != null) {
         if(listType == 1000) {
            this.startPlayAt(position);
         } else if(!MiniQQMusicConfig.isListLoading(listType)) {
            try {
               Vector songs = OnlineItemManager.getInstance().loadList(listType, false);
               if(songs != null) {
                  this.playerService.stop();
                  this.playSongsAt(songs, this.getListType(), position);
               }
            } catch (Exception e) {
               MusicLog.error("touchAtPosition error:", e);
            }
         }
      }

   }

   /**
    * For type 1000, collects the service's local songs and skips null entries. The Vector is made
    * on the first non-null song, so an empty or all-null array, no service, or a failure gives
    * null. Other types return the cached online list without starting a request.
    */
   public Vector getCachedSongs(int listType) {
      Vector songs = null;
      int index = 0;
      Vector result;
      if(listType == 1000) {
         result = songs;
         if(this.playerService != null) {
            try {
               SongInfo[] localSongs = this.playerService.getLocalSongs();
               if(localSongs != null) {
                  while(index < localSongs.length) {
                     if(localSongs[index] != null) {
                        if(songs == null) {
                           songs = new Vector();
                        }

                        songs.add(localSongs[index]);
                     }

                     ++index;
                  }

                  result = songs;
               }
            } catch (RemoteException e) {
               result = songs;
            }
         }
      } else {
         result = OnlineItemManager.getInstance().getCachedList(listType);
      }

      return result;
   }

   public long getCurrentPosition() {
      long position = 0L;
      if(this.playerService != null) {
         try {
            position = this.playerService.getCurrentPosition();
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

      return position;
   }

   public SongInfo getCurrentSong() {
      if(this.playerService != null) {
         try {
            return this.playerService.getCurrentSong();
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Falls back to 100 when unbound or on failure, whereas getCurrentPosition falls back to 0.
    */
   public long getDuration() {
      long duration = 100L;
      if(this.playerService != null) {
         try {
            duration = this.playerService.getDuration();
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

      return duration;
   }

   public int getListType() {
      return this.currentListType;
   }

   /**
    * Returns 0 when unbound or on failure.
    */
   public int getPlayMode() {
      byte defaultMode = 0;

      int mode;
      try {
         if(this.playerService != null) {
            mode = this.playerService.getPlayMode();
            return mode;
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         return defaultMode;
      }

      mode = defaultMode;
      return mode;
   }

   /**
    * Returns -1 when unbound or on failure.
    */
   public int getPlayingIndex() {
      byte defaultIndex = -1;

      int index;
      try {
         if(this.playerService != null) {
            index = this.playerService.getPlayIndex();
            return index;
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         return defaultIndex;
      }

      index = defaultIndex;
      return index;
   }

   public SongInfo[] getPlayList() {
      if(this.playerService != null) {
         try {
            return this.playerService.getPlayList();
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Gathers local songs the same way as getCachedSongs, but other types go through loadList,
    * which returns cached songs or starts a load and returns null.
    */
   public Vector getSongs(int listType, boolean forceReload) {
      Vector songs = null;
      int index = 0;
      Vector result;
      if(listType == 1000) {
         result = songs;
         if(this.playerService != null) {
            try {
               SongInfo[] localSongs = this.playerService.getLocalSongs();
               if(localSongs != null) {
                  while(index < localSongs.length) {
                     if(localSongs[index] != null) {
                        if(songs == null) {
                           songs = new Vector();
                        }

                        songs.add(localSongs[index]);
                     }

                     ++index;
                  }

                  result = songs;
               }
            } catch (RemoteException e) {
               result = songs;
            }
         }
      } else {
         result = OnlineItemManager.getInstance().loadList(listType, forceReload);
      }

      return result;
   }

}
