/*
 * Callback that HotWordsHandler invokes with each newly parsed HotWord list.
 */
package com.tencent.padbrowser.hotwords;

import java.util.LinkedList;

public interface HotWordsObserver
{
    public abstract void onHotWordsReceived(LinkedList words);
}
