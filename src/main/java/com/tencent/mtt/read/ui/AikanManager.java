/*
 * Keeps one ReadUIInstance per normalized channel id, creating and initializing it on first
 * request and tracking the latest one as current. Every request also bumps a statistics counter
 * for its channel. Configuration changes are forwarded to every cached instance. Release discards
 * only the current channel's instance, together with the picture cache. The static isSmallUI flag
 * read by the image views is set from the UI style when a manager is built.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.content.res.Configuration;

import com.tencent.mtt.read.ReadStringUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.engine.PictureManager;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AikanManager {

    /**
     * Raw map from channel id string to ReadUIInstance. Entries are added only by obtainInstance
     * and removed only by releaseInstance.
     */
    private HashMap instances = new HashMap();
    private Context context = null;
    private ReadUIInstance currentInstance;
    private String currentChannelId;
    /**
     * Set to true only when UIStyleUtils reports style 1000; nothing here resets it.
     */
    public static boolean isSmallUI = false;

    public AikanManager(Context ctx) {
        context = ctx;
        int uiStyle = UIStyleUtils.getUIStyle();
        if (uiStyle == 1000) {
            isSmallUI = true;
            Logger.log("small", "isSmallUI = " + isSmallUI);
        }
    }

    public ReadUIInstance obtainInstance(String channelId) {
        // Normalizing first means raw ids that map to the same channel share one instance and one
        // counter.
        String tmpChannelId = ReadStringUtils.toChannelId(channelId);
        currentChannelId = tmpChannelId;
        // The count is added on every request, including reuse of a cached instance.
        reportChannel(tmpChannelId);
 
        ReadUIInstance inst = (ReadUIInstance) instances.get(tmpChannelId);
        Logger.log("js", "aikan channelId = " + tmpChannelId);
        Logger.log("js", "aikan = " + inst);
        if (inst == null) {
            inst = new ReadUIInstance(context, tmpChannelId);
            // currentInstance is set before initView, so any code run during initialization that
            // calls getCurrentInstance gets this new instance.
            currentInstance = inst;
            inst.initView();
            instances.put(tmpChannelId, inst);
        } else 
            currentInstance = inst;
        return inst;
    }

    /**
     * Removes only the entry of the last requested channel, and other cached instances stay. The
     * whole picture cache is then cleared and garbage collection is requested.
     */
    public void releaseInstance() {
        instances.remove(currentChannelId);
        Logger.log("js", "remove aikanuiinstance " + currentChannelId);
        // currentInstance is null before any obtainInstance or after a previous release; in that
        // case only the map and cache are touched.
        if (currentInstance != null)
            currentInstance.unregister();
        currentInstance = null;

        PictureManager.getInst().deletePicCache();
        System.gc();
    }

    public void onConfigurationChanged(Configuration config) {
        Iterator iter = instances.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ReadUIInstance inst = (ReadUIInstance) entry.getValue();
            if (null != inst) {
                inst.onConfigurationChanged(config);
            }
        }
    }

    public ReadUIInstance getCurrentInstance() {
        return currentInstance;
    }

    /**
     * Fourteen fixed channel ids each add to their own counter, 136 through 149 in the order
     * listed; any other id adds nothing.
     */
    private void reportChannel(String channelId) {
        if (channelId.equals("9166")) {
            AppEngine.getInstance().getStatManager().addCount(136);
        }
        if (channelId.equals("9167")) {
            AppEngine.getInstance().getStatManager().addCount(137);
        }
        if (channelId.equals("9168")) {
            AppEngine.getInstance().getStatManager().addCount(138);
        }
        if (channelId.equals("9169")) {
            AppEngine.getInstance().getStatManager().addCount(139);
        }
        if (channelId.equals("500px")) {
            AppEngine.getInstance().getStatManager().addCount(140);
        }
        if (channelId.equals("sinaphoto")) {
            AppEngine.getInstance().getStatManager().addCount(141);
        }
        if (channelId.equals("huanqiushibao")) {
            AppEngine.getInstance().getStatManager().addCount(142);
        }
        if (channelId.equals("9115")) {
            AppEngine.getInstance().getStatManager().addCount(143);
        }
        if (channelId.equals("9102")) {
            AppEngine.getInstance().getStatManager().addCount(144);
        }
        if (channelId.equals("9122")) {
            AppEngine.getInstance().getStatManager().addCount(145);
        }
        if (channelId.equals("9118")) {
            AppEngine.getInstance().getStatManager().addCount(146);
        }
        if (channelId.equals("9134")) {
            AppEngine.getInstance().getStatManager().addCount(147);
        }
        if (channelId.equals("9149")) {
            AppEngine.getInstance().getStatManager().addCount(148);
        }
        if (channelId.equals("9119")) {
            AppEngine.getInstance().getStatManager().addCount(149);
        }
    }

}
