/*
 * Sits between the shared player and the music views. The constructor installs this handler on the
 * player and registers a broadcast receiver for four player actions. handleMessage passes each
 * message on to the registered MusicBasicUI and then to the main panel's info bar. The class also
 * schedules the repeating progress ticks (code 1000) and a delayed code 500 message, and
 * setMusicEnabled(false) cancels both and unregisters the receiver. reloadSongs and
 * setCoverVisible require registerUi to have been called first.
 */
package com.tencent.pad.qq.apps.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.miniqqmusic.basic.audio.QQPlayerService;
import com.tencent.padbrowser.ui.MainPanel;
import com.tencent.padbrowser.ui.MusicInfoBar;

public class MusicHandler extends Handler {
    
    private MusicInfoBar infoBar;

    MiniQQMusic player;

    private MusicBasicUI basicUi;

    Context context;
    private BroadcastReceiver playbackReceiver = new MusicActionReceiver(this);
    private boolean receiverRegistered = false;

    public MusicHandler(Context context) {
        this.player = MiniQQMusic.getInstance();
        this.player.setHandler(this);
        this.context = context;
        registerReceiver();
    }

    @Override    
    public void handleMessage(Message aMessage) {
        
        // Message 91 fetches the info bar from the main panel and points it back at this handler.
        // Until that happens infoBar is null and receives no messages.
        if (aMessage.what == 91) {
            infoBar = MainPanel.getMusicInfoBar();
            if (infoBar != null) {
                infoBar.setMusicHandler(this);
            }
        }
        
        // The UI handles each message before the info bar does.
        if (basicUi != null) {
            basicUi.dispatchMessage(aMessage);
        }
        if (infoBar != null) {
            infoBar.handleMessage(aMessage);
        }
    }

    /**
     * The filter holds the four player broadcast actions. The receiver is registered once, until
     * unregister.
     */
    public void registerReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter aFilter = new IntentFilter();
        aFilter.addAction(QQPlayerService.playStateChangedAction);
        aFilter.addAction(QQPlayerService.metaChangedAction);
        aFilter.addAction(QQPlayerService.playbackCompleteAction);
        aFilter.addAction(QQPlayerService.playEndAction);
        // The receiver is registered once for the four actions; the flag set next keeps repeated
        // calls from registering it again.
        context.registerReceiver(playbackReceiver, new IntentFilter(aFilter));
        receiverRegistered = true;
    }

    /**
     * A null UI simply clears the field. A non-null UI gets this handler through setHandler, which
     * also starts the progress ticks.
     */
    public void registerUi(MusicBasicUI aUI) {
        basicUi = aUI;
        if (basicUi != null) {
            basicUi.setHandler(this);
        }
    }

    /**
     * Queues only while playing. Pending code-1000 messages are removed first, so at most one tick
     * is waiting; three calls in a row leave a single tick.
     */
    public synchronized void postRefresh(long delayMillis) {
        if (player.isPlaying()) {
            Message message = obtainMessage(1000);
            removeMessages(1000);
            sendMessageDelayed(message, delayMillis);
            return;
        }
    }

    /**
     * Same single-pending pattern as postRefresh, for code 500.
     */
    public synchronized void postPlayRefreshDelayed(long delayMillis) {
        if (player.isPlaying()) {
            Message message = obtainMessage(500);
            removeMessages(500);
            sendMessageDelayed(message, delayMillis);
            return;
        }
    }

    public void unregister() {
        // The flag is cleared first so that registerReceiver can register again later.
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is swallowed here.
        receiverRegistered = false;
        try {
            context.unregisterReceiver(playbackReceiver);
        } catch (IllegalArgumentException notRegistered) {
            return;
        }
    }

    /**
     * Turned off, the refresh ticks stop and the player broadcasts are no longer received.
     */
    public void setMusicEnabled(boolean enabled) {
        // Passing true does nothing here; receiving broadcasts again needs a call to
        // registerReceiver.
        if (!enabled) {
            removeMessages(1000);
            removeMessages(500);
            unregister();
        }
    }

    public void reloadSongs() {
        // Requires registerUi to have been called with a non-null UI.
        basicUi.reloadSongList();
    }

    public void setCoverVisible(boolean visible) {
        basicUi.setCoverVisible(visible);
    }
}
