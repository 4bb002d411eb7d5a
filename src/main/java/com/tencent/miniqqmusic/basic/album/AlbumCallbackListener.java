/*
 * Handles completion callbacks for album-image downloads on behalf of one AlbumLoadManager. Each
 * callback Bundle carries the SongInfo under "ALBUM_SONGINFO" and the downloaded file under
 * "ALBUM_PATH". On success the file is read, decoded to a Bitmap and passed to
 * owner.processBitmap. Every failure deletes the file and reports the song through
 * owner.notifyLoadFailed. All handling holds owner.lock, the lock the manager also takes while
 * queuing requests, so the pending vectors never change under it.
 */
package com.tencent.miniqqmusic.basic.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.miniqqmusic.basic.net.ISplitCallbackListener;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;
import com.tencent.miniqqmusic.basic.util.Util;

import java.io.File;

class AlbumCallbackListener extends ISplitCallbackListener.Stub {

    final AlbumLoadManager owner;

    AlbumCallbackListener(AlbumLoadManager manager) {
        owner = manager;
    }

    /**
     * Start and progress notices carry no result, so they are ignored.
     */
    @Override
    public void onStart(int len) {
    }
  
    @Override
    public void onProgress(Bundle extras, long downloaded, long total) {
    }

    @Override
    public void onUnFinish(int total_len, Bundle extras) {
        synchronized (owner.lock) {
            MusicLog.debug("AlbumManager", "onUnFinish");
            // A bundle without a SongInfo is dropped silently, so no loader hears about that
            // download.
            if (extras != null && extras.get("ALBUM_SONGINFO") != null
                    && (extras.get("ALBUM_SONGINFO") instanceof SongInfo)) {
                SongInfo info = (SongInfo) extras.get("ALBUM_SONGINFO");
                String albumPath = extras.getString("ALBUM_PATH");
                handleFailure(info, albumPath);
            }
        }
    }

    @Override
    public void onFinish(int total_len, Bundle extras) {
        synchronized (owner.lock) {
            if (extras != null && extras.get("ALBUM_SONGINFO") != null
                    && (extras.get("ALBUM_SONGINFO") instanceof SongInfo)) {
                SongInfo info = (SongInfo) extras.get("ALBUM_SONGINFO");
                String albumPath = extras.getString("ALBUM_PATH");
                boolean success = false;
                try {
                    // A song that is no longer pending, because it was already delivered or its
                    // loader moved to another song, skips decoding and takes the failure path.
                    // That path deletes the file, and the notice matches no queued entry.
                    if (owner.pendingInfos.contains(info)) {
                        if (albumPath != null && albumPath.length() > 0) {
                            File file = new File(albumPath);
                            byte[] buffer = Util.readFileBytes(file);
                            if (buffer != null && buffer.length > 0) {
                                Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                                if (bitmap != null) {
                                    owner.processBitmap(info, bitmap);
                                    success = true;
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Read or decode errors are logged and leave success false, so the failure
                    // path still runs.
                    MusicLog.error("AlbumManager", exception);
                }
                if (!success) {
                    handleFailure(info, albumPath);
                }
            }
        }
    }

    /**
     * Removes the file, whether partial or undecodable, before telling the waiting loaders about
     * the failure.
     */
    private void handleFailure(SongInfo info, String albumPath) {
        if (albumPath != null && albumPath.length() > 0) {
            File file = new File(albumPath);
            if (file.exists()) {
                file.delete();
            }
        }
        owner.notifyLoadFailed(info);
    }
}
