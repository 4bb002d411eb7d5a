/*
 * Owns one HotWordsRequest, created and refreshed on construction so the first fetch starts at
 * once; observers are added to that same request.
 */
package com.tencent.padbrowser.hotwords;

public class HotWordManager
{
    private HotWordsRequest request = null;

    public HotWordManager()
    {
        ensureRequest();
    }

    public void ensureRequest()
    {
        if (request == null)
        {
            this.request = new HotWordsRequest();
            this.request.refresh();
        }
    }

    public void addHotWordsObserver(HotWordsObserver observer)
    {
        this.request.addObserver(observer);
    }
}
