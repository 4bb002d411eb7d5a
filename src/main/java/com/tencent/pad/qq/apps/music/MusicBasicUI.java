/*
 * Builds and drives the music panel: it inflates the layout, wires buttons, tabs and the song list
 * to small listener objects that call back into it, and mirrors the shared player's state into the
 * views. A MusicHandler forwards player messages to dispatchMessage, which picks an update by
 * message code. The click paths and several message cases call through the handler field without a
 * null check, so setHandler (reached through MusicHandler.registerUi) must run first. The current
 * list id decides which player list the adapter shows and which tab is highlighted. Per-list
 * scroll positions and more-requested flags live in maps that the listener classes also read and
 * write.
 */
package com.tencent.pad.qq.apps.music;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.Util;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.account.QQAccountStatusListener;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class MusicBasicUI implements QQAccountStatusListener {

    /**
     * Used for resources and system services.
     */
    Context context;
    /**
     * Set by setHandler; used to post the repeating progress ticks.
     */
    MusicHandler handler;
    private View rootView;

    /**
     * The shared player instance; every list, index and playback query goes through it.
     */
    MiniQQMusic player;
    /**
     * The song vector last handed to the adapter. Case 3 of dispatchMessage compares it by
     * identity with the player's list.
     */
    private Vector playlist;

    /*
     * Default is Local Music
     */
    int currentListId = 3001;
    
    private Animation rotateAnimation;

    private View overlayView;
    /**
     * Read and flipped by both setCoverVisible and MusicCoverToggleListener, so the two stay in
     * step.
     */
    boolean coverShown = false;

    /*
     * Control widgets
     */
    private ImageView albumArt; // 显示专辑图片
    private ImageView discView; // 旋转黑胶碟
    private TextView titleText; // 显示歌曲标题 
    private TextView artistText; // 显示歌手
    private TextView albumText; // 显示专辑名字
    
    private ProgressBar progressBar;
    ImageView prevButton; // 上一个
    ImageView playPauseButton; // 暂停
    ImageView nextButton; // 下一个
    ImageButton modeButton;
    ImageView coverButton;
    
    Button localTab; // 「本地音乐」按钮
    Button recentTab; // 「最近播放」按钮
    Button networkTab; // 「网络音乐」按钮
    Button downloadTab; // 「我的下载」按钮
    Button defaultTab; // 「默认」按钮
    Button feedbackButton;

    /*
     * List View
     */
    private FrameLayout listFrame;
    private ImageView emptyImage;
    ListView songList;
    MusicSongsListAdapter songsAdapter;

    private AudioManager audioManager;
    private boolean initialized;
    private int savedVolume;
    /**
     * Keyed by list id. It becomes true when the footer row is tapped to request more songs, and
     * false when a song row is picked.
     */
    HashMap flagsByList = new HashMap();
    /**
     * First visible row per list id, saved when leaving a list and read back by
     * MusicScrollRestorer.
     */
    ConcurrentHashMap scrollPositions = new ConcurrentHashMap();
    
    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * initViews attaches them.
     */
    private View.OnClickListener clickListener = new MusicClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new MusicItemClickListener(this);
    /**
     * Receives the empty message sent on account login or logout and then re-clicks the tabs.
     */
    private Handler refreshHandler = new MusicModeResetHandler(this);    

    /**
     * If the given list's flag is true, stores false under the current list id; a missing or false
     * flag leaves the map unchanged. The only caller passes currentListId, so both ids match.
     */
    private void resetFlag(int listId) {
        Boolean moreRequested = (Boolean) flagsByList.get(listId);
        if (moreRequested != null) {
            if (moreRequested) {
                flagsByList.put(currentListId, false);
            }
        }
    }

    /**
     * Chooses an update by message code; codes not listed here are ignored.
     */
    public void dispatchMessage(Message aMessage) {
        switch (aMessage.what) {
        case 1000:
            // Progress tick. postRefresh queues the next tick only while playing, so the
            // loop stops by itself when playback stops.
            updateProgress();
            handler.postRefresh(1000L);
            break;

        case 4:
            updatePlayState();
            break;

        // Loading-state report for a list. For the list on screen it shows the empty image while
        // loading and the list once loading is done; for any other list it clears the current
        // list's more-requested flag.
        case 0:
            Bundle aBdl = aMessage.getData();
            if (aMessage.arg1 == currentListId) {
                boolean loading = aBdl.getBoolean("loading_state");
                if (loading) {
                    showEmptyState();
                } else {
                    showListView();
                }
            } else {
                resetFlag(currentListId);
            }
            break;

        // For the list on screen, this empties the adapter while leaving the list view visible.
        case 1:
            if (aMessage.arg1 == currentListId) {
                showListView();
                songsAdapter.setSongs(null);
                songsAdapter.notifyDataSetChanged();
            }
            break;

        // A list was updated. If the player is using that list but holds a different vector than
        // the one shown, a play is marked pending. If the list is the one on screen, it is
        // reloaded and the info, play state and ticks are refreshed.
        case 3:
            int id = aMessage.arg1;
            int state = player.getState();
            if ((id == state) && (player.getListAt(state) != playlist)) {
                player.setPendingPlay(true);
            }
            if (id == currentListId) {
                reloadSongList();
                updateSongInfo();
                updatePlayState();

                handler.postRefresh(1000L);
            }
            break;

        case 7:
            updateBackground();
            break;

        case 5:
            refreshSelection();
            updatePlayState();
            updateSongInfo();
            break;

        // When a play is pending and the player's position is 12 or 13, the first song of the
        // current list is played, the list scrolls to the top and the pending mark is cleared.
        case 16:
            if ((player.isPendingPlay()) && 
                    ((player.getPosition() == 13) || 
                            (player.getPosition() == 12))) {
                player.moveSong(currentListId, 0);
                songList.setSelectionFromTop(0, 0);
                player.setPendingPlay(false);
            }
            break;

        // Fetches list 3001 with a true flag and shows it; a null result leaves the view as it
        // was.
        case 91:
            playlist = player.getList(3001, true);
            if (playlist != null) {
                showListView();
                songsAdapter.setSongs(playlist);
                songsAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * 显示空图片
     */
    private void showEmptyState() {
        emptyImage.setImageResource(R.drawable.music_list_empty);
        emptyImage.setVisibility(View.VISIBLE);
        // Hiding the list leaves the frame to the empty image.
        songList.setVisibility(View.GONE);
    }

    /**
     * 显示歌曲列表
     */
    private void showListView() {
        Logger.log("MusicDemo", "showListView..");
        emptyImage.setVisibility(View.GONE);
        // The image is cleared while hidden, so showEmptyState sets it again each time.
        emptyImage.setImageDrawable(null);
        songList.setVisibility(View.VISIBLE);
    }

    /**
     * refresh the highlighted playing position in the list
     */
    final void refreshSelection() {

        // -1 highlights no row. It stays -1 when the list on screen is not the player's list, or
        // when a play is pending. For example, if the player's state is 3001, the current list is
        // 3001, no play is pending and the current index is 4, then row 4 is highlighted.
        int index = -1;
        int state = player.getState();
        boolean isPlayerList = currentListId == state;
        
        if (isPlayerList) {
            boolean pendingPlay = player.isPendingPlay();
            if (pendingPlay) {
                index = -1;
            } else {
                index = player.getCurrentIndex();
            }
            
        } 
        
        songsAdapter.setPlayingPosition(index);
        songsAdapter.notifyDataSetChanged();
    }

    /**
     * Same effect as a single put; either way the map keeps one entry per list id.
     */
    private void saveScrollPosition(int listId, int scrollPosition) {
        if (scrollPositions.containsKey(listId)) {
            scrollPositions.replace(listId, Integer.valueOf(scrollPosition));
        } else {
            scrollPositions.put(listId, Integer.valueOf(scrollPosition));
        }
    }

    private void scheduleScrollRestore() {
        // Posting runs the restore on a later pass of the UI message queue, after the adapter
        // change just made has been processed.
        songList.post(new MusicScrollRestorer(this));
    }
    
    /**
     * 更新歌曲信息
     */
    final synchronized void updateSongInfo() {

        // With no current song the method returns and leaves the texts as they were. Each null
        // field is shown as empty text.
        SongInfo aInfo = player.getCurrentSong();
        if (aInfo == null) {
            if ((this.currentListId == 1000) && 
                    (!Util.isStorageReady())) {
                return;
            } else {
               return;
            }
        }
        
        String songTitle = aInfo.getTitle();
        if (songTitle != null) {
            titleText.setText(songTitle);
        } else {
            titleText.setText("");
        }

        String artistName = aInfo.getArtist();
        if (artistName != null) {
            artistText.setText(artistName);
        } else {
            artistText.setText("");
        }

        String albumName = aInfo.getAlbum();
        if (albumName != null) {
            albumText.setText(albumName);
        } else {
            albumText.setText("");
        }

        updateProgress();
    }

    /**
     * 更新播放进度
     */
    private void updateProgress() {
        
        if (!player.isPlaying()) {
        }
        
        // Times are in milliseconds. The bar's max is 100 (set in initViews), so progress is a
        // percentage: for example, position 90000 and duration 240000 give 9000000 / 240000 = 37.
        long cur = player.getCurrentPosition();
        long dur = player.getDuration();

        // A negative duration or a position past the end skips the update. A duration of 0 sets
        // the bar to 0 instead of dividing by zero.
        if (dur >= 0 && cur <= dur) {
            int cur_hour = (int) (cur / 1000 / 60 / 60);
            int cur_min = (int) (cur % 3600000L) / 1000 / 60;
            int cur_sec = (int) (cur / 1000 % 60);

            if (dur == 0) {
                progressBar.setProgress(0);
            } else {
                // The multiplication is done in long, so long tracks cannot overflow int before
                // the division.
                int progress = (int) ((cur * 100) / dur);
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * 更新背景
     */
    private void updateBackground() {
        
        // Falls back to the default album image when the player has no bitmap.
        Bitmap aBmp = player.getAlbumBitmap();
        if (aBmp == null) {
            albumArt.setBackgroundResource(R.drawable.music_album_default);
        } else {
            BitmapDrawable aDawble = new BitmapDrawable(aBmp);
            albumArt.setBackgroundDrawable(aDawble);
        }

        // When the player's state is 1000, selection, play state and song info are also refreshed
        // and a 500 ms message is scheduled. The null check lets this run from the constructor,
        // before setHandler.
        if (player.getState() == 1000) {
            refreshSelection();
            updatePlayState();
            updateSongInfo();
            if (handler != null) {
                handler.postPlayRefreshDelayed(500L);
            }
        }
    }

    /**
     * Refetches the current list from the player and rebinds it. The highlighted row is recomputed
     * before the notify, so a single redraw shows both.
     */
    public void reloadSongList() {
        playlist = player.getListAt(currentListId);
        songList.setVisibility(View.VISIBLE);
        showListView();
        songsAdapter.setSongs(playlist);
        refreshSelection();
        songsAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the cover button between its shown and hidden state
     */
    public void setCoverVisible(boolean visible) {
        // Sends message 49 or 50 to the app's main handler and restyles the button, setting
        // coverShown to match the requested state.
        if (visible) {
            AppEngine.getInstance().getMainHandler().obtainMessage(49).sendToTarget();
            coverButton.setImageResource(R.drawable.music_cover_on);
            coverButton.setBackgroundColor(context.getResources().getColor(R.color.music_cover_on_bg));
            coverShown = true;
        } else {
            AppEngine.getInstance().getMainHandler().obtainMessage(50).sendToTarget();
            coverButton.setImageResource(R.drawable.music_cover_off);
            coverButton.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            coverShown = false;
        }
    }

    /**
     * 切换当前播放列表
     */
    void switchList(int listId) {
        // The overlay is hidden even when the tapped list is already current, and only then does
        // the early return apply.
        hideOverlay();
        if (currentListId == listId) {
            return;
        }
        int oldId = currentListId;
        currentListId = listId;
        
        // The old list's first visible row is saved under its id before the switch, so a later
        // return to that list can restore it.
        saveScrollPosition(oldId, songList.getFirstVisiblePosition());

        player.playIndex(currentListId);
        // If the player has songs for this id, the adapter is reset to empty and stays empty until
        // reloadSongList fills it (message 3 does this for the list on screen). Otherwise the list
        // is fetched with a false flag and shown at once. Both branches post the scroll restore.
        if (player.hasSongAt(listId)) {

            // Detaching and reattaching the adapter makes the list drop its current rows and bind
            // again from scratch.
            songList.setAdapter(null);
            songList.setAdapter(songsAdapter);
            songsAdapter.setSongs(null);
            if (songsAdapter != null) {
                songsAdapter.setListType(currentListId);
                songsAdapter.notifyDataSetChanged();
                scheduleScrollRestore();
                refreshSelection();
            }
        } else {
            showListView();
            playlist = player.getList(listId, false);
            songsAdapter.setSongs(playlist);
            songsAdapter.setListType(currentListId);
            songsAdapter.notifyDataSetChanged();
            scheduleScrollRestore();
            refreshSelection();
        }
    }

    /**
     * 更新播放状态
     */
    final void updatePlayState() {
        // Running shows the pause icon and spins the disc. Playing but not running shows pause
        // with the disc hidden. Anything else shows the play icon.
        boolean isRunning = player.isRunning();
        if (isRunning) {
            startDiscAnimation();
            playPauseButton.setImageResource(R.drawable.music_pause);
        } else {
            boolean isPlaying = player.isPlaying();
            if (isPlaying) {
                stopDiscAnimation();
                playPauseButton.setImageResource(R.drawable.music_pause);
            } else {
                stopDiscAnimation();
                playPauseButton.setImageResource(R.drawable.music_play);
            }
        }
    }

    /**
     * 开始黑胶碟旋转动画
     */
    private void startDiscAnimation() {
        discView.setVisibility(View.VISIBLE);
        // Clearing first restarts the rotation from its start.
        discView.clearAnimation();
        discView.startAnimation(rotateAnimation);
    }

    /**
     * 停止黑胶碟旋转动画
     */
    private void stopDiscAnimation() {
        discView.clearAnimation();
        discView.setVisibility(View.GONE);
    }
    
    public View getRootView() {
        return rootView;
    }

    /**
     * The order is required: initViews creates the views, setupAdapter needs songList and
     * playlist, and updateBackground needs albumArt and the adapter. The account listener is added
     * last, once everything it touches exists.
     */
    public MusicBasicUI(Context context,  LayoutInflater aFactory) {

        this.context = context;
        this.initialized = false;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        player = MiniQQMusic.getInstance();
        playlist = player.getList(currentListId, false);

        initViews(aFactory);

        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        player.setPlayMode(13);
        setupAdapter();
        updateBackground();
        AppEngine.getInstance().getAccountManager().addListener(this);
    }

    private void initViews(LayoutInflater aFactory) {
        
        rootView = LayoutInflater.from(this.context).inflate(R.layout.music_panel, 
                null);
        albumArt = (ImageView) rootView.findViewById(R.id.music_album_art);
        this.rotateAnimation = AnimationUtils.loadAnimation(this.context, 
                R.anim.music_disc_rotate);
        // A linear interpolator gives the disc a constant rotation speed.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        discView = (ImageView) rootView.findViewById(R.id.music_disc);
        titleText = (TextView) rootView.findViewById(R.id.music_title);
        artistText = (TextView) rootView.findViewById(R.id.music_artist);
        albumText = (TextView) rootView.findViewById(R.id.music_album);

        progressBar = (ProgressBar) rootView.findViewById(R.id.music_progress);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        
        prevButton = (ImageView) rootView.findViewById(R.id.music_prev_button);
        prevButton.setOnClickListener(clickListener);
        
        playPauseButton = (ImageView) rootView.findViewById(R.id.music_play_pause_button);
        playPauseButton.setOnClickListener(clickListener);
        
        nextButton = (ImageView) rootView.findViewById(R.id.music_next_button);
        nextButton.setOnClickListener(clickListener);
        
        coverButton = (ImageView) rootView.findViewById(R.id.music_cover_button);
        coverButton.setOnClickListener(new MusicCoverToggleListener(this)); 

        localTab = (Button) rootView.findViewById(R.id.music_local_tab);
        localTab.setOnClickListener(clickListener);
        
        recentTab = (Button) rootView.findViewById(R.id.music_recent_tab);
        recentTab.setOnClickListener(clickListener);
        
        networkTab = (Button) rootView.findViewById(R.id.music_network_tab);
        networkTab.setOnClickListener(clickListener);
        
        downloadTab = (Button) rootView.findViewById(R.id.music_download_tab);
        downloadTab.setOnClickListener(clickListener);

        listFrame = (FrameLayout) rootView.findViewById(R.id.music_list_frame);
        emptyImage = (ImageView) listFrame.findViewById(R.id.music_empty_image);
        songList = (ListView) listFrame.findViewById(R.id.music_song_list);
        // The divider comes from a color resource and is drawn 1px high.
        songList.setDivider(context.getResources().getDrawable(R.color.music_list_divider));
        songList.setDividerHeight(1);
        
        defaultTab = (Button) rootView.findViewById(R.id.music_default_tab);
        defaultTab.setOnClickListener(clickListener);
        songList.setOnItemClickListener(itemClickListener);

        overlayView = rootView.findViewById(R.id.music_overlay);
        // The overlay consumes every touch that lands on it.
        overlayView.setOnTouchListener(new MusicTouchBlocker(this));

        feedbackButton = (Button) rootView.findViewById(R.id.music_feedback_button);
        feedbackButton.setOnClickListener(clickListener);
        
        // currentListId is 3001 at this point, so the local tab starts highlighted.
        updateTabSelection();
    }
    
    private void setupAdapter() {
        // The adapter is created only once. Later calls reuse it: they detach it, clear the list's
        // child views, give it the current playlist and reattach it.
        if (songsAdapter == null) {
            songsAdapter = new MusicSongsListAdapter(context, 
                    0);
            songsAdapter.setListType(currentListId);
        }
        songList.setAdapter(null);
        songList.removeAllViewsInLayout();
        songsAdapter.setSongs(playlist);
        showListView();
        songList.setAdapter(songsAdapter);
        songsAdapter.notifyDataSetChanged();
    }

    public void setHandler(MusicHandler handler) {
        this.handler = handler;
        // Starts the progress tick loop as soon as a handler exists; postRefresh queues a tick
        // only while the player is playing.
        this.handler.postRefresh(1000L);
    }

    /**
     * 更新播放列表Tab按钮的选择状态
     */
    public void updateTabSelection() {
        // All five tabs are cleared first, then only the tab matching currentListId is marked. The
        // ids map as 3001 local, 3003 recent, 3002 network, 2000 download and 1000 default; any
        // other id leaves no tab selected.
        defaultTab.setBackgroundDrawable(null);
        localTab.setBackgroundDrawable(null);
        recentTab.setBackgroundDrawable(null);
        networkTab.setBackgroundDrawable(null);
        downloadTab.setBackgroundDrawable(null);
        defaultTab.setSelected(false);
        localTab.setSelected(false);
        recentTab.setSelected(false);
        networkTab.setSelected(false);
        downloadTab.setSelected(false);
        
        switch (currentListId) {
            case 3001:
                localTab.setBackgroundResource(R.drawable.music_tab_selected_bg);
                localTab.setSelected(true);
                break;
            case 3003:
                recentTab.setBackgroundResource(R.drawable.music_tab_selected_bg);
                recentTab.setSelected(true);
                break;
            case 3002:
                networkTab.setBackgroundResource(R.drawable.music_tab_selected_bg);
                networkTab.setSelected(true);
                break;
            case 2000:
                downloadTab.setBackgroundResource(R.drawable.music_tab_selected_bg);
                downloadTab.setSelected(true);
                break;
            case 1000:
                defaultTab.setBackgroundResource(R.drawable.music_tab_selected_bg);
                defaultTab.setSelected(true);
                break;
        }
    }

    public void showOverlay() {
        // The disc is hidden together with showing the overlay.
        discView.setVisibility(View.GONE);
        overlayView.setVisibility(View.VISIBLE);
    }

    public void hideOverlay() {
        overlayView.setVisibility(View.GONE);
    }

    /*
     * QQ账号状态监测
     */
    @Override
    public void onAccountLogin(SimpleAccount simpleaccount) {
        // Login and logout only post an empty message; the tab re-click itself runs later on
        // refreshHandler's thread.
        refreshHandler.sendEmptyMessage(0);
    }

    @Override
    public void onHeadImage(String uin, byte imgBytes[]) {        
    }

    @Override
    public void onLoginFailed(String token, int type, String errorMsg) {
    }

    @Override
    public void onLoginPassError(String token, String message) {
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginTimeout(String uin) {        
    }

    @Override
    public void onLoginVerifyCode(String token, byte image[], String verifyCode) {
    }

    @Override
    public void onLogout() {
        refreshHandler.sendEmptyMessage(0);
    }

    @Override
    public void onUinChanged(String token) {
    }

    @Override
    public void onAccountCleared(String token, boolean success) {
    }
}
