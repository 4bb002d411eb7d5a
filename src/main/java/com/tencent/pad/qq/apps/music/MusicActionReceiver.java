/*
 * Forwards player broadcasts to the MusicHandler as empty messages. The completion and end actions
 * both give 16, and any other action is dropped.
 */
package com.tencent.pad.qq.apps.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.miniqqmusic.basic.audio.QQPlayerService;

/**
 * Turns the player broadcasts into panel messages: 4 play state, 5 song changed, 16 play ended.
 */
class MusicActionReceiver extends BroadcastReceiver {

    final MusicHandler handler;

    MusicActionReceiver(MusicHandler musicHandler) {
        handler = musicHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // equals is called on the constant, so an intent with no action matches nothing instead of
        // throwing.
        if (QQPlayerService.playStateChangedAction.equals(action)) {
            handler.sendEmptyMessage(4);
        } else if (QQPlayerService.metaChangedAction.equals(action)) {
            handler.sendEmptyMessage(5);
        } else if (QQPlayerService.playbackCompleteAction.equals(action)
                || QQPlayerService.playEndAction.equals(action)) {
            handler.sendEmptyMessage(16);
        }
    }
}
