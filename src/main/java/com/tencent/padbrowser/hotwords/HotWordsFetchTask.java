package com.tencent.padbrowser.hotwords;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.WebEngine;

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
        WebEngine.getInstance().getHandler().postDelayed(this.request.refreshTask,
                AppEngine.getInstance().getSettingManager().getHotWordsPeriod());
    }
}
