/*
 * Periodic job run on the app engine handler. It fetches on that thread, clears needsRefresh, then
 * reposts itself, which is request.refreshTask, with the period read after the fetch, so the chain
 * keeps going.
 */
package com.tencent.padbrowser.hotwords;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

class HotWordsRefreshTask implements Runnable
{
    final HotWordsRequest request;

    HotWordsRefreshTask(HotWordsRequest request)
    {
        this.request = request;
    }

    @Override
    public void run()
    {
        this.request.fetchHotWords();

        this.request.needsRefresh = false;

        int delay = AppEngine.getInstance().getSettingManager().getHotWordsPeriod();
        AppEngine.getInstance().getHandler().postDelayed(request.refreshTask, delay);
        Logger.log("HotWordsRequest", "delay:" + delay);

    }
}
