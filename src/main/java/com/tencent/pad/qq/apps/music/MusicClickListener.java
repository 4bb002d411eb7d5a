/*
 * Routes clicks from the panel's buttons and tabs by comparing the clicked view with each of the
 * UI's widget fields in turn, then running the matching player call and view refresh. Clicks on
 * the mode button do nothing. Tab clicks switch the list and then re-highlight the tab. The
 * feedback button sends a message to the app's main handler.
 */
package com.tencent.pad.qq.apps.music;

import android.os.Message;
import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

class MusicClickListener implements View.OnClickListener {
    final MusicBasicUI ui;
    
    MusicClickListener(MusicBasicUI aBasicUI) {
        this.ui = aBasicUI;
    }

    @Override
    public void onClick(View aView) {
               
        if ((aView != null) && (aView.equals(this.ui.modeButton))) {
            
            return;
        } 
        
        if ((aView != null) && (aView.equals(ui.playPauseButton))) {
            
            // Whether the player is playing is passed to toggleRepeat. The button and the progress
            // tick are then refreshed; postRefresh queues a tick only while playing.
            if (ui.player.isPlaying()) {
                ui.player.toggleRepeat(true);
            } else {
                ui.player.toggleRepeat(false);
            }
            ui.updatePlayState();
            ui.handler.postRefresh(1000L);
            return;
        }
                
        if ((aView != null) && (aView.equals(ui.prevButton))) {
            // Acts only when the current index is above 0, so a click at the first song is
            // ignored.
            if (ui.player.getCurrentIndex() > 0) {
                ui.player.stopPlayback();
                ui.handler.postRefresh(1000L);
                ui.updatePlayState();
                ui.updateSongInfo();
            }
            return;
        } 
        
        if ((aView != null) && (aView.equals(ui.nextButton))) {
            
            // When playOrResume returns true, the list is reloaded and scrolled back to the top
            // before the button and info are refreshed.
            if (ui.player.playOrResume()) {
                ui.reloadSongList();
                ui.songList.setSelectionFromTop(0, 0);
            }
            ui.updatePlayState();
            ui.handler.postRefresh(1000L);
            ui.updateSongInfo();
            return;
        } 
        
        if ((aView != null) && (aView.equals(ui.localTab))) {
            ui.switchList(3001);
            ui.updateTabSelection();
            return;
        } 
        
        if ((aView != null) && (aView.equals(ui.recentTab))) {
            ui.switchList(3003);
            ui.updateTabSelection();
            return;
        } 
        
        if ((aView != null) && (aView.equals(ui.networkTab))) {
            ui.switchList(3002);
            ui.updateTabSelection();
            return;
        } 
        
        if ((aView != null) && (aView.equals(ui.downloadTab))) {
            // The download list is switched to in both cases. When not logged in, the overlay is
            // shown over it as well.
            if (AppEngine.getInstance().getAccountManager().isLoggedIn()) {
                ui.switchList(2000);
                ui.updateTabSelection();
            } else {
                ui.switchList(2000);
                ui.updateTabSelection();
                ui.showOverlay();
            }
            return;
            
        } 
                
        // This branch has no return, so control reaches the feedback check below, which exits
        // because the view is not the feedback button.
        if ((aView != null) && (aView.equals(ui.defaultTab))) {
            ui.switchList(1000);
            ui.updateTabSelection();
        }
        
        // This check compares references, unlike the equals calls above; any view other than the
        // feedback button returns here.
        if ((aView == null) || (aView != ui.feedbackButton))return;
        {
            Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(30);
            msg.arg1 = 59;
            msg.sendToTarget();
        }
    }
}
