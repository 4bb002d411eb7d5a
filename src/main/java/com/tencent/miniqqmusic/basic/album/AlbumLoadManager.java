/*
 * Queues album-art requests per AlbumLoader, sends an XML request through HttpEngine.service, and
 * hands the resulting Bitmap, or null on failure, to every loader waiting on that song.
 * pendingInfos and pendingLoaders are parallel Vectors: index i pairs a loader with the one song
 * it currently wants. Both are read and changed only under lock, which AlbumCallbackListener also
 * takes. The static thumbSize, set by reset from the configured album size, decides whether a
 * bitmap is scaled and forms part of cached file names.
 */
package com.tencent.miniqqmusic.basic.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.net.ICallbackListener;
import com.tencent.miniqqmusic.basic.net.ISplitCallbackListener;
import com.tencent.miniqqmusic.basic.net.RequestMsg;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.protocol.AlbumXmlRequest;
import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.miniqqmusic.basic.util.MusicLog;
import com.tencent.miniqqmusic.basic.util.Util;

import java.util.Vector;

public class AlbumLoadManager {

    private static AlbumLoadManager instance = null;

    /**
     * Default 82. reset picks 150 when album width plus height exceeds 232, for example 120x120 =
     * 240 gives 150 and 116x116 = 232 gives 82.
     */
    private static int thumbSize = 82; 
 
    final Object lock = new Object();
    
    /**
     * Same length and order as pendingLoaders; every add and remove touches both at the same
     * index.
     */
    Vector pendingInfos = new Vector();
    private Vector pendingLoaders = new Vector();

    private ICallbackListener callbackListener = new AlbumCallback(this);
    ISplitCallbackListener splitListener = new AlbumCallbackListener(this);

    private AlbumLoadManager() {
    }

    public static synchronized AlbumLoadManager getInstance() {
        if (null == instance) {
            instance = new AlbumLoadManager();
            instance.initialize();
        }
        return instance;
    }

    /**
     * Drops the singleton, so the next getInstance starts with empty queues, and recomputes
     * thumbSize from the current configured size.
     */
    public static void reset() {
        instance = null;
        if ((MiniQQMusicConfig.getAlbumWidth()  + MiniQQMusicConfig.getAlbumHeight()) > 232) {
            thumbSize = 150;
        } else {
            thumbSize = 82;
        }
    }

    private void initialize() {
    }

    /**
     * Null arguments are ignored. A request goes out only when enqueueLoader reports a new or
     * changed entry. With no service, the failure is delivered at once to every loader waiting on
     * this song.
     */
    public void requestAlbum(SongInfo info, AlbumLoader loader) {
        if (info == null || loader == null) {
            return;
        }
        synchronized (lock) {
            if (enqueueLoader(info, loader)) {
                try {

                    if (HttpEngine.service==null) {
                        notifyLoadFailed(info);
                        return;
                    }
                    String url = buildAlbumUrl(info);
                    RequestMsg msg = new RequestMsg(SessionManager.getInstance().session.getServerUrl(), url);
                    Bundle bundle = new Bundle();
                    // The song travels with the request under the key the callback reads back to
                    // find its loaders.
                    bundle.putParcelable("ALBUM_SONGINFO", info);
                    msg.setExtras(bundle);
                    HttpEngine.service.sendRequest(msg, callbackListener);
                } catch (RemoteException exception) {
                    // A failed remote call is reported as a null bitmap so the queued entry does
                    // not stay waiting.
                    MusicLog.error("AlbumManager", exception);
                    notifyLoadFailed(info);
                }
            }
        }
    }

    /**
     * Example: loader A waits on song X. Asking for X again returns false and sends nothing.
     * Asking for Y overwrites A's slot with Y and returns true, so X's result no longer reaches A.
     * An unknown loader is appended to both vectors.
     */
    private boolean enqueueLoader(SongInfo info, AlbumLoader loader) {
        boolean enqueued = false;
        int index = pendingLoaders.indexOf(loader);
        if (index >= 0) {
            if (!info.equals(pendingInfos.elementAt(index))) {
                pendingInfos.set(index, info);
                enqueued = true;
            }
        } else {
            pendingLoaders.add(loader);
            pendingInfos.add(info);
            enqueued = true;
        }
        return enqueued;
    }

    /**
     * For type 2 the song id is used as the album, but a non-blank album name replaces it. Singer
     * and song name are added only when Util.isValidName accepts them.
     */
    public String buildAlbumUrl(SongInfo info) {
        AlbumXmlRequest request = new AlbumXmlRequest();
        if (info.getType() == 2) {
            request.setAlbum(info.getId());
        }
        if (info.getAlbum() != null && info.getAlbum().trim().length() > 0) {
            request.setAlbum(info.getAlbum());
        }
        String value = info.getSinger();
        if (Util.isValidName(value)) {
            request.setSinger(value);
        }
        value = info.getName();
        if (Util.isValidName(value)) {
            request.setSongName(value);
        }
        return request.toXml();
    }

    /**
     * When both configured sides are positive and either differs from thumbSize, a scaled copy is
     * delivered and the source recycled. When both match, the source is delivered as is. If either
     * side is zero or less, nothing is delivered and the loaders stay queued.
     */
    void processBitmap(SongInfo info, Bitmap bitmap) {

        if (MiniQQMusicConfig.getAlbumWidth() > 0 && MiniQQMusicConfig.getAlbumHeight() > 0) {
            if (MiniQQMusicConfig.getAlbumWidth() !=thumbSize || MiniQQMusicConfig.getAlbumHeight() != thumbSize) {
                Bitmap scaledBitmap = Util.scaleBitmap(bitmap, MiniQQMusicConfig.getAlbumWidth(),
                        MiniQQMusicConfig.getAlbumHeight());
                bitmap.recycle();
                deliverBitmap(info, scaledBitmap);
            } else {
                deliverBitmap(info, bitmap);
            }
        } 
    }

    /**
     * A null bitmap is the failure signal. Exceptions thrown by a loader's callback are logged
     * here and not passed up to requestAlbum or the download callback.
     */
    final void notifyLoadFailed(SongInfo info) {
        try {
        	deliverBitmap(info,null);
        } catch (Exception exception) {
            MusicLog.error("AlbumManager", exception);
        }
    }

    /**
     * Serves and removes every entry equal to info. After a removal, --i makes the loop re-check
     * the slot the removal shifted down. Example: [X, Y, X] serves index 0, checks Y at index 0
     * and then X at index 1, leaving [Y]. Callers hold lock.
     */
    private void deliverBitmap(SongInfo info, Bitmap bitmap) {
        for (int i = 0; i < pendingInfos.size(); i++) {
            if (info.equals(pendingInfos.elementAt(i))) {
                AlbumLoader loader = (AlbumLoader) pendingLoaders.elementAt(i);
                loader.onAlbumLoaded(info, bitmap);
                pendingInfos.remove(i);
                pendingLoaders.remove(i);
                --i;
            }
        }
    }

    /**
     * Example: name "abc" with thumbSize 82 gives "<album dir>/abc82.jpg", so the two sizes write
     * separate files.
     */
    public static String buildAlbumPath(String name) {
    	// 图片名称记录 thumbSize
    	String path = SessionManager.getInstance().session.getAlbumDir()+"/"+ name +thumbSize+".jpg";
        MusicLog.debug("AlbumManager", path);
        return path;
    }
}
