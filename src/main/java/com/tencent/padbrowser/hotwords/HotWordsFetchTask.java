/*
 * Worker-thread job started by HotWordsRequest.startFetchThread. It fetches once, then posts
 * refreshTask, reading the period only after the fetch so that an ontimer value from the response
 * applies.
 */
package com.tencent.padbrowser.hotwords;

import com.tencent.padbrowser.engine.AppEngine;

class HotWordsFetchTask implements Runnable
{
    final HotWordsRequest request;

    HotWordsFetchTask(HotWordsRequest request)
    {
        this.request = request;
    }

    @Override
    public void run()
    {
        this.request.fetchHotWords();
        // starts the refresh timer, which then fetches again each period
        AppEngine.getInstance().getHandler().postDelayed(this.request.refreshTask,
                AppEngine.getInstance().getSettingManager().getHotWordsPeriod());
    }
}
