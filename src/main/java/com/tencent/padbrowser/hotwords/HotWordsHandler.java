/*
 * Delivers parsed hot-word lists to the request's observers on the thread whose looper was current
 * when the handler was built, since parsing runs on the fetch thread.
 */
package com.tencent.padbrowser.hotwords;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

class HotWordsHandler extends Handler
{
    final HotWordsRequest request;

    HotWordsHandler(HotWordsRequest request)
    {
        super();

        this.request = request;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // Code 100 is the one HotWordsRequest.parseResponse sends; any other code is ignored.
        case 100:
            Object obj = msg.obj;
            if (null != obj)
            {
                LinkedList<HotWord> hotWords = (LinkedList<HotWord>) obj;
                // With no observers registered the list is dropped, not kept for observers added
                // later.
                if (request.observers.size() != 0)
                {
                    for (com.tencent.padbrowser.hotwords.HotWordsObserver observer : request.observers)
                    {
                        observer.onHotWordsReceived(hotWords);
                    }
                }
            }

            break;
        default:
            break;
        }
    }
}
