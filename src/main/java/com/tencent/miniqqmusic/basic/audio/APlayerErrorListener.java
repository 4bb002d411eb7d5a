/*
 * Turns MediaPlayer errors into events on the owning APlayer. Only MEDIA_ERROR_SERVER_DIED is
 * logged, reported through notifyEvent(2, -1) and marked as handled. Every other error code is
 * left unhandled.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.media.MediaPlayer;

import com.tencent.miniqqmusic.basic.util.MusicLog;

class APlayerErrorListener implements android.media.MediaPlayer.OnErrorListener
{

    APlayerErrorListener(APlayer aplayer)
    {
        player = aplayer;
    }

    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        boolean handled;
        switch(what)
        {
        default:
            handled = false;
            break;

        // Returning true keeps MediaPlayer from calling
        // OnCompletionListener. Other codes return false.
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED: 
            handled = true;
            MusicLog.error("APlayer:onError::", (new StringBuilder()).append("OnErrorListener").toString());
            player.notifyEvent(2, -1);
            break;
        }
        return handled;
    }

    /**
     * Set once in the constructor; the APlayer that receives event 2 when the media server dies.
     */
    final APlayer player;
}
