/*
 * Android service that owns a PlayList and an AudioPlayer. It takes commands from start intents,
 * from broadcasts handled by CommandReceiver and from the binder, and reports changes as broadcast
 * intents that carry the current song and play state. onCreate wires up the call listener, the
 * media-mount and command receivers, the wake lock and the idle timeout, then loads the device's
 * songs as list type 1. play() checks the song's file, counts failures in playErrorCount and posts
 * message 1 to playHandler while retries are allowed. Player callbacks arrive in onPlayerEvent,
 * and the methods that move or read the current track lock on the service.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.db.MediaLib;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;
import com.tencent.miniqqmusic.basic.util.Util;
import com.tencent.pad.qq.component.PadQQToast;

import java.io.File;

public class QQPlayerService extends Service implements PlayerListener, PlayerState
{
    /**
     * Appended to every action string below, so the exact intent names depend on
     * MiniQQMusicConfig.
     */
    private static final String actionSuffix = MiniQQMusicConfig.getActionSuffix();

    public static final String playerViewerAction = "com.tencent.miniqqmusic.PLAYER_VIEWER" + actionSuffix;
    public static final String playlistViewerAction = "com.tencent.miniqqmusic.PLAYLIST_VIEWER" + actionSuffix;
    public static final String metaChangedAction = "com.tencent.miniqqmusic.metachanged" + actionSuffix;
    public static final String queueChangedAction = "com.tencent.miniqqmusic.queuechanged" + actionSuffix;
    public static final String playStateChangedAction = "com.tencent.miniqqmusic.playstatechanged" + actionSuffix;
    public static final String errChangedAction = "com.tencent.miniqqmusic.errchanged" + actionSuffix;
    public static final String fileNoterrChangedAction = "com.tencent.miniqqmusic.filenoterrchanged" + actionSuffix;
    public static final String fileExistChangedAction = "com.tencent.miniqqmusic.filexistchanged" + actionSuffix;
    public static final String connErrorAction = "com.tencent.miniqqmusic.connerror" + actionSuffix;
    public static final String deleteSongAction = "com.tencent.miniqqmusic.deletesong" + actionSuffix;
    public static final String insertSongAction = "com.tencent.miniqqmusic.insertsong" + actionSuffix;
    public static final String clearPlaylistAction = "com.tencent.miniqqmusic.clearplaylist" + actionSuffix;
    public static final String fullStorageSpaceAction = "com.tencent.miniqqmusic.fullstorespace" + actionSuffix;
    public static final String dlFlagChangeAction = "com.tencent.miniqqmusic.dlflagchange" + actionSuffix;
    public static final String dlFlagChangeActionAction = "com.tencent.miniqqmusic.dlflagchangeaction" + actionSuffix;
    public static final String exitAction = "com.tencent.miniqqmusic.exit" + actionSuffix;
    public static final String tipsAction = "com.tencent.miniqqmusic.tips" + actionSuffix;
    public static final String addNotificationAction = "com.tencent.miniqqmusic.addnotification" + actionSuffix;
    public static final String delNotificationAction = "com.tencent.miniqqmusic.delnotification" + actionSuffix;
    public static final String playEndAction = "com.tencent.miniqqmusic.playend" + actionSuffix;
    public static final String playbackCompleteAction = "com.tencent.miniqqmusic.playbackcomplete" + actionSuffix;

    public static final String serviceCommandAction = "com.tencent.miniqqmusic.musicservicecommand" + actionSuffix;
    public static final String togglePauseAction = "com.tencent.miniqqmusic.musicservicecommand.togglepause" + actionSuffix;
    public static final String pauseAction = "com.tencent.miniqqmusic.qqmusicservicecommand.pause" + actionSuffix;
    public static final String previousAction = "com.tencent.miniqqmusic.musicservicecommand.previous" + actionSuffix;
    public static final String nextAction = "com.tencent.miniqqmusic.musicservicecommand.next" + actionSuffix;

    PowerManager.WakeLock wakeLock;
    int sdCardVolumeId;
    private SharedPreferences preferences;

    private AudioPlayer audioPlayer;

    PlayList playList;

    /**
     * Static, so the count is shared by every instance of the service. It counts consecutive play
     * failures and missing files. It is cleared on a successful play, in playAt and in
     * startDefaultPlayback, and auto-advance after a failure is allowed only while it is below 4.
     */
    static int playErrorCount = 0;

    private BroadcastReceiver mediaMountReceiver = null;
    /**
     * Bundle from the last setList call that had a "playListType" key. getPlayListType reads that
     * key (default 1), and onPlayerEvent reads "playAction" (default 11).
     */
    Bundle playListExtras = null;
    /**
     * Last id passed to onStart with a non-null intent, or -1 before that; onUnbind hands it to
     * stopSelf.
     */
    int startId = -1;
    boolean bound = false;

    /**
     * Starts at -1 so that the first setPlayMode call, whatever its mode, is not skipped by the
     * unchanged-mode check.
     */
    private int playMode = -1;

    /**
     * Receives message 1 after a failed or missing song; onUnbind will not stop the service while
     * such a message is pending.
     */
    Handler playHandler = new PlayHandler(this);
    
    private BroadcastReceiver commandReceiver = new CommandReceiver(this);

    /**
     * While true, onUnbind neither stops the service nor schedules the idle timeout.
     */
    boolean ignoreUnbind = false;

    public QQPlayerService()
    {
        audioPlayer = null;
        playList = null;
        // The list is created here, before onCreate, so getPlaylistSize and setService can use it
        // at once.
        playList = new PlayList();
    }

    PhoneStateListener phoneStateListener = new PhoneListener(this);

    public void onCreate()
    {
        super.onCreate();
        MusicLog.debug("QQPlayerService", "[QQPlayerService]onCreate");
        TelephonyManager telephonymanager = (TelephonyManager)getSystemService("phone");
        // The listener hears only call-state changes.
        telephonymanager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        preferences = QQPlayerPreferences.getPreferences(this);
        registerMediaReceiver();
        // Until this point getPlayState reports STATE_STOPPED, because no player exists yet.
        audioPlayer = new AudioPlayer(this);
        // Notification id 1 is the same id that pause, stop and handleMissingSong cancel.
        cancelNotification();
        playList.setService(this);
        // All of these actions are routed to commandReceiver until onDestroy unregisters it.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(serviceCommandAction);
        intentfilter.addAction(togglePauseAction);
        intentfilter.addAction(pauseAction);
        intentfilter.addAction(nextAction);
        intentfilter.addAction(previousAction);
        intentfilter.addAction(deleteSongAction);
        intentfilter.addAction(insertSongAction);
        intentfilter.addAction(clearPlaylistAction);
        intentfilter.addAction(fullStorageSpaceAction);
        intentfilter.addAction(dlFlagChangeAction);
        intentfilter.addAction(exitAction);
        registerReceiver(commandReceiver, intentfilter);
        PowerManager powermanager = (PowerManager)getSystemService("power");
        // A partial wake lock. With reference counting off, a single release() drops it
        // however many times it was acquired. It is released on event 3 and in onDestroy.
        wakeLock = powermanager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);
        // The first idle message fires 60 s after creation unless onRebind cancels it or a later
        // call reschedules it.
        scheduleIdleTimeout();
        MusicLog.debug("QQPlayerService", "[QQPlayerService]onCreate over");
        restorePlayMode();
        startDefaultPlayback();
        // Mode 13 (repeat on, shuffle and single off) is applied after the restored mode;
        // setPlayMode skips the change only when the mode already equals 13.
        setPlayMode(13);
    }

    /**
     * The bundle carries "playListType" = 1 so that setList accepts it. Index 0 selects the first
     * song unless the list starts at random. If loadSongs returns null, the play list is set to
     * null.
     */
    public void startDefaultPlayback()
    {
        playErrorCount = 0;
        Bundle bundle = new Bundle();
        bundle.putInt("playListType", 1);
        setList(loadSongs(), 0, bundle);
    }

    /**
     * Returns null at once when storage is not ready. Otherwise it queries MediaLib, sleeping 100
     * ms between tries, on the calling thread, which from onCreate is the main thread. Trace: a
     * query runs at i = 0 to 21, and when the one at i = 21 still returns null the method gives
     * up, after 22 queries and about 2.1 s of sleeping.
     */
    public SongInfo[] loadSongs()
    {
        int i = 0;
        if(!Util.isStorageReady())
        {
            return null;
        }
        SongInfo[] songs = null;
        // Retry the media library query until it returns songs or the attempts run out.
        do
        {
            if(songs != null)
            {
                break;
            }
            songs = MediaLib.getSongs(getApplicationContext(), null);
            if(songs != null)
            {
                break;
            }
            if(i > 20)
            {
                return songs;
            }
            try
            {
                Thread.sleep(100);
                i++;
                MusicLog.debug("QQPlayerService", (new StringBuilder()).append(
                		"repeat count:").append(i).toString());
            }
            catch(Exception e)
            {
            }
        }
        while(true);
        return songs;
    }

    /**
     * A null intent is ignored and startId is left unchanged. Otherwise the "command" extra and
     * the action are dispatched together.
     */
    public void onStart(Intent intent, int serviceStartId)
    {
        MusicLog.debug("QQPlayerService", (new StringBuilder()).append(
        		"[QQPlayerService]onStart startId=").append(serviceStartId).toString());
        if(intent != null)
        {
            startId = serviceStartId;
            processCommand(intent.getAction(), intent.getStringExtra("command"));
        }
    }

    /**
     * The play mode is saved first. All teardown runs in a single try block, so an exception in
     * one step skips every later step, including the wake-lock release, and is only logged.
     */
    public void onDestroy()
    {
        try
        {
        	MusicLog.debug("QQPlayerService", "[QQPlayerService]onDestroy");
            savePlayMode();
            if(isPlaying())
            {
            	MusicLog.error("MediaPlaybackService",
                	"Service being destroyed while still playing.");
            }
            stop();
            audioPlayer.stop();
            unregisterReceiver(commandReceiver);
            // LISTEN_NONE stops the call-state callbacks.
            ((TelephonyManager)getSystemService("phone")).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            if(mediaMountReceiver != null)
            {
                unregisterReceiver(mediaMountReceiver);
                mediaMountReceiver = null;
            }
            wakeLock.release();
        }
        catch(Exception exception)
        {
        	MusicLog.logException("QQPlayerService", exception);
        }
        super.onDestroy();
    }

    /**
     * When no "playmode" is stored, mode 0 is applied, which falls into setPlayMode's default
     * branch and leaves the play-list flags untouched.
     */
    private void restorePlayMode()
    {
        int mode = 0;
        if(preferences.contains("playmode"))
        {
            mode = preferences.getInt("playmode", playMode);
        }
        setPlayMode(mode);
    }

    /**
     * commit() writes the preference synchronously before onDestroy continues.
     */
    private void savePlayMode()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("playmode", playMode);
        editor.commit();
    }

    private void checkPlaylistState()
    {
        if(playList.hasCurrent())
        {
        }
    }

    private void handleEmptyCommand(String command)
    {
    }

    private void cancelNotification()
    {
        ((NotificationManager)getSystemService("notification")).cancel(1);
    }

    /**
     * Any failure while building or showing the toast is logged and not thrown.
     */
    private void showToast(String text, boolean longDuration)
    {
        try
        {
            int duration = Toast.LENGTH_SHORT;
            if(longDuration)
            {
                duration = Toast.LENGTH_LONG;
            }
            PadQQToast.makeText(getApplicationContext(), text, duration).show();
        }
        catch(Exception exception)
        {
            MusicLog.error("QQPlayerService", exception.toString());
        }
    }

    /**
     * The "command" extra and the intent action are tested together, and the first match wins.
     * Unknown values do nothing. For togglepause: a playing player is paused, a paused one goes
     * through togglePause, and anything else starts play(false). "stop" only pauses and seeks to
     * 0, so the player stays loaded.
     */
    void processCommand(String action, String command)
    {
    	MusicLog.debug("QQPlayerService",
        	(new StringBuilder()).append("[QQPlayerService]processCmd action=")
        			.append(action).append(" cmd=").append(command).toString());
        if("next".equals(command) || nextAction.equals(action))
        {
            skipTrack(false);
        } else
        if("previous".equals(command) || previousAction.equals(action))
        {
            skipTrack(true);
        } else
        if("togglepause".equals(command) || togglePauseAction.equals(action))
        {
            if(isPlaying())
            {
                pause();
            } else
            if(getPlayState() == STATE_PAUSED)
            {
                togglePause();
            } else
            {
                play(false);
            }
        } else
        if("pause".equals(command) || pauseAction.equals(action))
        {
            pause();
        } else
        if("stop".equals(command))
        {
            pause();
            seekTo(0L);
        }
    }

    /**
     * Each bind gets the same binder instance.
     */
    public IBinder onBind(Intent intent)
    {
    	MusicLog.debug("QQPlayerService", "[QQPlayerService]onBind");
        bound = true;
        return binder;
    }

    public void onRebind(Intent intent)
    {
        MusicLog.debug("QQPlayerService", "[QQPlayerService]onRebind");
        cancelIdleTimeout();
        bound = true;
    }

    /**
     * Returning true makes Android call onRebind on the next bind. The service stops itself only
     * when it is not playing, ignoreUnbind is false, the list is empty and no message 1 is
     * pending. If it is not playing but one of the last two conditions fails, the 60 s idle
     * timeout is rescheduled instead.
     */
    public boolean onUnbind(Intent intent)
    {
        MusicLog.debug("QQPlayerService", "[QQPlayerService]onUnbind");
        bound = false;
        if(!isPlaying() && !ignoreUnbind)
        {
            if(getPlaylistSize() <= 0 && !playHandler.hasMessages(1))
            {
                stopSelf(startId);
            } else
            {
                scheduleIdleTimeout();
            }
        }
        return true;
    }

    /**
     * The path is not used; playback is stopped whatever storage is closing.
     */
    public void closeExternalStorage(String path)
    {
        MusicLog.debug("QQPlayerService", "[QQPlayerService]closeExternalStorageFiles");
        stop();
    }

    /**
     * Registers once; later calls do nothing while the receiver exists. The "file" data scheme is
     * required, because Android's media mount and eject intents carry a file: URI, and a filter
     * without a scheme would not match them.
     */
    public void registerMediaReceiver()
    {
        if(mediaMountReceiver == null)
        {
            mediaMountReceiver = new MediaMountReceiver(this);
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.intent.action.MEDIA_EJECT");
            intentfilter.addAction("android.intent.action.MEDIA_MOUNTED");
            intentfilter.addDataScheme("file");
            registerReceiver(mediaMountReceiver, intentfilter);
        }
    }

    private void sendAction(String action)
    {
        broadcastState(action, null);
    }

    /**
     * The "songinfo" extra is present only when the list has a current song. The download flag is
     * always false, and "mediaData" is added only when it is non-null.
     */
    final void broadcastState(String action, String mediaData)
    {
        Intent intent = new Intent(action);
        if(playList.hasCurrent())
        {
            intent.putExtra("songinfo", playList.getCurrent());
        }
        intent.putExtra("downloadIconFlag", isDownloadFlagSet());
        intent.putExtra("playState", getPlayState());
        if(mediaData != null)
        {
            intent.putExtra("mediaData", mediaData);
        }
        sendBroadcast(intent);
    }

    /**
     * False for a null bundle or for a bundle without the "playListType" key.
     */
    private boolean hasPlayListType(Bundle bundle)
    {
        boolean hasType = true;
        if(bundle == null)
        {
            hasType = false;
        } else
        if(bundle != null)
        {
            if(!bundle.containsKey("playListType"))
            {
                hasType = false;
            }
        }
        return hasType;
    }

    public void clearPlaylist()
    {
        playList.setSongs((SongInfo[])null);
    }

    /**
     * A bundle without "playListType" makes the whole call a no-op, and the songs are not stored.
     * With index -1 the position is kept, and if the list changed while playing, the current song
     * is replayed or playback stops when there is none. Any other index only moves the cursor and
     * does not start playback. A list that starts at random moves to -1 instead.
     */
    public void setList(SongInfo songs[], int index, Bundle bundle)
    {
        if(!hasPlayListType(bundle))
        {
            return;
        }
        playListExtras = bundle;
        MusicLog.debug("QQPlayerService", "[QQPlayerService]setList");
        boolean changed = playList.setSongs(songs);
        if(index == -1)
        {
            if(changed && audioPlayer.isLoading())
            {
                if(playList.hasCurrent())
                {
                    play(true);
                } else
                {
                    stop();
                }
            }
        } else
        {
            if(playList.startsRandom())
            {
                index = -1;
            }
            playList.moveTo(index);
        }
    }

    /**
     * Returns false, with no broadcast, for list types other than 1 and 3. For those two types it
     * sends tips type 300 and then either counts a retry and posts message 1 or gives up. Trace:
     * at a count of 3 the count becomes 4 and message 1 is posted. The next missing song sees 4,
     * which is not below 4, so it broadcasts metaChangedAction, resets the count and clears the
     * notification.
     */
    private boolean handleMissingSong(SongInfo song,boolean markMissing) {
    	// The file state is lowered to -1 only from a non-negative value; the non-zero-type path
    	// in play passes false and leaves it as is.
    	if(markMissing && song.getFileState() >= 0) {
    		song.setFileState(-1);
    	}
    	
    	int listType = getPlayListType();
        boolean handled = true;
        if(listType == 1 || listType == 3) {
        	
        	Intent intent = new Intent(QQPlayerService.tipsAction);
            intent.putExtra("tipsType", 300);
            sendBroadcast(intent);
            if(Util.isStorageReady() && 
            		getPlaylistSize() > 1 && 
            		getPlayMode() != 11 && 
            		playErrorCount < 4) {
            	playErrorCount++;
                playHandler.sendEmptyMessage(1);
            } else {
            	sendAction(QQPlayerService.metaChangedAction);
                playErrorCount = 0;
                cancelNotification();
            }
        } else {
        	handled = false;
        }
        return handled;
    	
    }
    
    /**
     * Runs under the service lock. The previous player is released before any check, so a missing
     * or failing song leaves nothing playing.
     */
    void play(boolean startNewSong)
    {
        synchronized (this) {
        	MusicLog.debug("QQPlayerService","[QQPlayerService]play");
        	if(playList.hasCurrent()) {
                SongInfo song = playList.getCurrent();
                MusicLog.debug("QQPlayerService", "[QQPlayerService]play song id=" 
                		+ song.getId() + " name=" + song.getName());
                int listType = getPlayListType();
                audioPlayer.release();
                String filePath;
                boolean notifyMetaChanged;
                
                // For type 0 songs, a null, empty or absent file path always ends the call after
                // handleMissingSong, whatever that method returns.
                if(song.getType() == 0) {
                	filePath = song.getFilePath();
                	if(filePath == null) {
                		handleMissingSong(song, true);
                		return;
                	}else if(filePath != null &&
                    		(filePath.length() == 0 || 
                    		!(new File(filePath)).exists())) {
                		handleMissingSong(song, true);
                		return;
                	}
                	// Read before play() changes the mode. metaChangedAction is broadcast only
                	// when the player was not already paused.
                	notifyMetaChanged = audioPlayer.getMode() != STATE_PAUSED;
                	
                	// The count is raised before the retry check, so failures 1 to 3 in a row post
                	// message 1, and the 4th resets the count to 0, stops and broadcasts
                	// metaChangedAction. A missing file and a failed play share the same counter.
                	if(!audioPlayer.play(getApplicationContext(), song, listType)){
                		playErrorCount++;
                        MusicLog.error(
                        	"QQPlayerService", 
                        	(new StringBuilder())
                        		.append("player error!!--mPlayErrorCount=")
                        		.append(playErrorCount).toString());
                        Intent intent = new Intent(QQPlayerService.tipsAction);
                        intent.putExtra("tipsType", 300);
                        sendBroadcast(intent);
                        if(song != null && song.getFileState() >= 0) {
                            song.setFileState(-1);
                        }
                        if(Util.isStorageReady() && 
                        	getPlaylistSize() > 1 && 
                        	getPlayMode() != 11 && 
                        	playErrorCount < 4) {
                        	MusicLog.error("QQPlayerService", "player error!!---->next()");
                            playHandler.sendEmptyMessage(1);
                        } else {
                            playErrorCount = 0;
                            MusicLog.error("QQPlayerService", "player error!!---->stop");
                            stop();
                            sendAction(QQPlayerService.metaChangedAction);
                        }
                		return;
                	}else {
                		// On success the count is cleared, and a song previously marked missing
                		// (state below 0) is set back to 0 and announced with
                		// fileExistChangedAction.
                		audioPlayer.resume();
                        playErrorCount = 0;
                        if(song.getFileState() < 0) {
                    		song.setFileState(0);
                    		sendAction(QQPlayerService.fileExistChangedAction);
                    	}
                	}
                }
                else {
                	// For other song types, a missing file returns early only when
                	// handleMissingSong handled it (list type 1 or 3). Otherwise playback is still
                	// attempted, and the result of audioPlayer.play is not checked.
                	int songType = song.getType();
                    int songId = song.getId();
                    boolean fileExists = false;
                    if(song != null)
                    {
                    	filePath = song.getFilePath();
                    	if(filePath == null || 
                        	(filePath != null && !(new File(filePath)).exists()))
                        {
                            if(handleMissingSong(song, false))
                            {
                                return;
                            }
                        } else
                        if(song.getFileState() < 0)
                        {
                            song.setFileState(0);
                            sendAction(QQPlayerService.fileExistChangedAction);
                            fileExists = true;
                        } else
                        {
                            fileExists = true;
                        }
                    }
                    playErrorCount = 0;
                    notifyMetaChanged = audioPlayer.getMode() != STATE_PAUSED;
                    audioPlayer.play(getApplicationContext(), song, listType);
                    audioPlayer.resume();
                	
                }
                
                // Reached only after a play attempt; foreground is entered before
                // metaChangedAction is sent.
                updateForeground(true);
                if(notifyMetaChanged)
                {
                    sendAction(QQPlayerService.metaChangedAction);
                }
                checkPlaylistState();
        	}
        }
    	
    }

    private Handler idleHandler = new IdleHandler(this);

    /**
     * Clears any pending idle message first, so only one idle message is ever queued, 60 000 ms
     * from the latest call.
     */
    private void scheduleIdleTimeout()
    {
        idleHandler.removeCallbacksAndMessages(null);
        Message message = idleHandler.obtainMessage();
        idleHandler.sendMessageDelayed(message, 60000L);
    }

    private void cancelIdleTimeout()
    {
        idleHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends no broadcast itself; callers such as moveToTrack and removeSongAt send the matching
     * action afterwards. It also restarts the idle timeout.
     */
    public void stop()
    {
    	MusicLog.debug("QQPlayerService", "[QQPlayerService]stop");
        audioPlayer.stop();
        cancelNotification();
        updateForeground(false);
        scheduleIdleTimeout();
    }

    /**
     * Unlike stop, this broadcasts playStateChangedAction and does not reschedule the idle
     * timeout.
     */
    public void pause()
    {
    	MusicLog.debug("QQPlayerService", "[QQPlayerService]pause");
        audioPlayer.pause();
        cancelNotification();
        sendAction(QQPlayerService.playStateChangedAction);
        updateForeground(false);
    }

    /**
     * Reports audioPlayer.isLoading(); play state is read separately through getPlayState.
     */
    public boolean isPlaying()
    {
        return audioPlayer.isLoading();
    }

    /**
     * skipTrack clears this flag and posts message 0 to skipHandler 1001 ms later. While the flag
     * is false, further skip requests are dropped.
     */
    boolean skipAllowed = true;
    
    /**
     * true moves to the previous track and false to the next one, as the log text shows. Only one
     * skip is accepted per window, even when calls come from several threads, because the check
     * runs under the service lock.
     */
    public void skipTrack(boolean safe)
    {
    	MusicLog.debug("QQPlayerService", (new StringBuilder()).append("[QQPlayerService]").append(safe ? "pre" : "next").toString());
        synchronized (this) {
        	if(skipAllowed) {
        		MusicLog.debug("QQPlayerService", 
        			(new StringBuilder()).append(
        					"[QQPlayerService] safe:").append(
        			safe ? "pre" : "next").toString());
        		skipAllowed = false;
        		skipHandler.sendEmptyMessageDelayed(0, 1001L);
        		moveToTrack(safe);
        	}
        	return;
		}
    }

    /**
     * User skips call moveNext(false), while end of track uses moveNext(true). When no current
     * song remains, playback stops and playbackCompleteAction is broadcast.
     */
    private void moveToTrack(boolean pre)
    {
        if(pre)
        {
            playList.movePrevious();
        } else
        {
            playList.moveNext(false);
        }
        if(playList.hasCurrent())
        {
            play(true);
        } else
        {
            stop();
            sendAction(playbackCompleteAction);
        }
    }

    /**
     * Same outcome as moveToTrack, but it takes the lock itself and moves with moveNext(true).
     */
    public void playNextOnEnd()
    {
    	MusicLog.debug("QQPlayerService", "[QQPlayerService]endToNext");
    	synchronized (this) {
    		playList.moveNext(true);
        	if(playList.hasCurrent())
            {
                play(true);
            } else
            {
                stop();
                sendAction(playbackCompleteAction);
            }
    	}
    }

    public int getPlayState()
    {
        // Stopped is reported while no player exists.
        int state = STATE_STOPPED;
        if(audioPlayer != null)
        {
            state = audioPlayer.getMode();
        }
        return state;
    }

    /**
     * Reached from processCommand when the state is STATE_PAUSED. playStateChangedAction is
     * broadcast even when no player exists.
     */
    final void togglePause()
    {
        if(audioPlayer != null)
        {
            audioPlayer.skip();
            checkPlaylistState();
        }
        sendAction(QQPlayerService.playStateChangedAction);
    }

    public SongInfo[] getPlayList()
    {
        return playList.getSongs();
    }

    /**
     * Returns the player's getBufferedPosition(), or 0 with no player.
     */
    public long getTrackPosition()
    {
        return audioPlayer != null ? audioPlayer.getBufferedPosition() : 0L;
    }

    /**
     * Returns the player's getDownloadedSize(), or 0 with no player.
     */
    public long getTrackDuration()
    {
        return audioPlayer != null ? audioPlayer.getDownloadedSize() : 0L;
    }

    /**
     * Appends at the end, because the position equals the current list size.
     */
    public void addSong(SongInfo song)
    {
        SongInfo songs[] = new SongInfo[1];
        songs[0] = song;
        addSongs(songs, playList.size());
    }
    
    /**
     * songs must be non-null, since its length is read for the log before the list is touched.
     */
    public void addSongs(SongInfo songs[], int position)
    {
    	MusicLog.debug("QQPlayerService", (new StringBuilder()).append(
    			"[QQPlayerService]addToList size=").append(songs.length).append(" index=").append(position).toString());
        playList.addSongs(songs, position);
    }
    
    public void removeSong(SongInfo song)
    {
        // Whatever indexOf returns for a song not in the list is passed straight to removeSongAt.
        removeSongAt(playList.indexOf(song));
    }

    /**
     * Only when removeAt reports true is playback stopped and metaChangedAction broadcast.
     */
    public void removeSongAt(int index)
    {
        if(playList.removeAt(index))
        {
            stop();
            sendAction(metaChangedAction);
        }
    }

    /**
     * Modes map to list flags: 13 repeat, 12 neither repeat nor shuffle, 14 shuffle, 15 shuffle
     * and repeat, 10 single, and 11 single with repeat. 10 and 11 leave shuffle as it was, and any
     * other value is stored without touching the flags. Mode 11 also blocks auto-advance after
     * play errors.
     */
    public void setPlayMode(int mode)
    {
        MusicLog.debug("QQPlayerService", (new StringBuilder()).append(
        		"[QQPlayerService]setPlayMode playMode=").append(mode).toString());
        if(playMode == mode)
        {
            return;
        }
        switch(mode)
        {
        case 13:
        	playMode = mode;
            playList.setSingle(false);
            playList.setRepeat(true);
            playList.setShuffle(false);
            break;

        case 12:
        	playMode = mode;
            playList.setSingle(false);
            playList.setRepeat(false);
            playList.setShuffle(false);
            break;
            
        case 14:
        	playMode = mode;
            playList.setSingle(false);
            playList.setRepeat(false);
            playList.setShuffle(true);
        	break;
        
        case 15:
        	playMode = mode;
        	playList.setSingle(false);
            playList.setRepeat(true);
            playList.setShuffle(true);
            
            break;
        
        case 10:
        	playMode = mode;
        	playList.setSingle(true);
        	playList.setRepeat(false);
            break;
            
        case 11:
        	playMode = mode;
        	playList.setSingle(true);
            playList.setRepeat(true);
            
            break;

        default:
            playMode = mode;
            break;
        }
    }

    public int getPlayMode()
    {
        return playMode;
    }
    
    public int getCurrentIndex()
    {
        synchronized (this) {
			return playList.getCurrentIndex();
		}
    }

    /**
     * The error count is reset before taking the lock, so an explicit choice always gets a fresh
     * retry budget.
     */
    public void playAt(int pos)
    {
    	MusicLog.debug("QQPlayerService", (new StringBuilder()).append("[QQPlayerService]playPos pos=").append(pos).toString());
        playErrorCount = 0;
        synchronized (this) {
        	playList.moveTo(pos);
            if(playList.hasCurrent()) {
                play(true);
            } else {
                stop();
                sendAction(playbackCompleteAction);
            }
		}
    }

    public int getPlaylistSize()
    {
        return playList == null ? 0 : playList.size();
    }

    public SongInfo getCurrentSong()
    {
        synchronized (this) {
			return playList.getCurrent();
		}
    }

    /**
     * Returns the player's getDuration(), or 0 with no player.
     */
    public long getBufferedPosition()
    {
        return audioPlayer != null ? audioPlayer.getDuration() : 0L;
    }

    /**
     * Returns the player's getCurrentPosition(), or 0 with no player.
     */
    public long getBufferedDuration()
    {
        return audioPlayer != null ? audioPlayer.getCurrentPosition() : 0L;
    }

    /**
     * "0%" is returned when no player exists.
     */
    public String getBufferPercent()
    {
        String percent = "0%";
        if(audioPlayer != null)
        {
            percent = audioPlayer.getBufferPercent();
        }
        return percent;
    }

    /**
     * The target is clamped to the range from 0 to the duration before the int cast. Trace: -500
     * becomes 0, and 250 000 with a duration of 200 000 becomes 200 000. The result is whatever
     * getPositionAt returns, or 0 with no player.
     */
    public long seekTo(long position)
    {
        long newPosition = 0L;
        if(audioPlayer != null)
        {
            if(position < 0L)
            {
                position = 0L;
            }
            long target = position;
            if(target > audioPlayer.getDuration())
            {
                target = audioPlayer.getDuration();
            }
            newPosition = audioPlayer.getPositionAt((int)target);
        }
        return newPosition;
    }

    /**
     * Always false, so every broadcast carries downloadIconFlag = false.
     */
    final boolean isDownloadFlagSet()
    {
        return false;
    }

    /**
     * Defaults to 1 when no bundle has been accepted or the key is absent.
     */
    final int getPlayListType()
    {
        int type = 1;
        if(playListExtras != null)
        {
            type = playListExtras.getInt("playListType", 1);
        }
        return type;
    }

    @Override
    public void onPlayerEvent(int event, int value)
    {
        // 7 stops and passes value on as the tips type. 8 stops only an empty list. 2 and 9 are
        // reposted to eventHandler with the same what. 1 is end of track. 3 drops the wake lock. 4
        // reports a state change.
        if(event == 7){
            stop();
            sendAction(QQPlayerService.connErrorAction);
            Intent intent = new Intent(tipsAction);
            intent.putExtra("tipsType", value);
            sendBroadcast(intent);
        }else if(event == 8) {
        	if(getPlaylistSize() == 0) {
                stop();
            }
        }else if(event == 2){
            Message message = eventHandler.obtainMessage();
            message.what = 2;
            eventHandler.sendMessage(message);
        }else if(event == 1){
        	// playEndAction is sent before the next step, whichever branch runs.
        	sendAction(playEndAction);
            int listType = getPlayListType();
            int playAction = 11;
            if(playListExtras != null) {
            	playAction = playListExtras.getInt("playAction", 11);
            }
            // Only list type 4 with playAction 10 stops at the end of a track. Every other
            // combination, including the defaults (type 1, action 11), advances through
            // playNextOnEnd.
            if(listType == 4 && playAction == 10) {
                stop();
                sendAction(playbackCompleteAction);
            }else {
            	playNextOnEnd();
            }
        }else if(event == 3) {
        	wakeLock.release();
        }else if(event == 9) {
	        Message message = eventHandler.obtainMessage();
	        message.what = 9;
	        eventHandler.sendMessage(message);
        }else if(event == 4) {
        	sendAction(playStateChangedAction);
        }
    }

    private final Handler skipHandler = new SkipHandler(this);

    private Handler eventHandler = new EventHandler(this);

    /**
     * Returned by every onBind.
     */
    private final IQQPlayerService.Stub binder = new BinderImpl(this);

    /**
     * Foreground uses id -1 with an empty Notification; stopForeground(true) also removes that
     * notification.
     */
    private void updateForeground(boolean foreground)
    {
        if(foreground)
        {
            startForeground(-1, new Notification());
        } else
        {
            stopForeground(true);
        }
    }
}
