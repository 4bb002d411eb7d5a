/*
 * Receives messages that carry a "url" string and routes that URL to the MttWebView given at
 * construction. The message's arg1 picks the action: 0 opens a new tab, 1 a background tab, 2
 * copies to the clipboard and 3 shares.
 */
package com.tencent.padbrowser.engine.webview;

import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.common.utils.Logger;

final class HitResultHandler extends Handler
{

    HitResultHandler(MttWebView mttwebview)
    {
        // The no-argument Handler constructor binds to the creating thread's Looper, so messages
        // are handled on that thread.
        super();
        webView = mttwebview;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        String s = (String)message.getData().get("url");
        // A missing url is only logged; an arg1 outside 0 to 3 is ignored.
        if(s == null)
            Logger.log("MttWebView", "null in HitResultHanlder");
        else
        if(message.arg1 == 0)
            webView.openInNewTab(s);
        else
        if(message.arg1 == 1)
            webView.openInBackgroundTab(s);
        else
        if(message.arg1 == 2)
            webView.copyToClipboard(s);
        else
        if(message.arg1 == 3)
            webView.shareText(s);
    }

    final MttWebView webView;
}
