package com.tencent.padbrowser.hotwords;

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
    }
}
