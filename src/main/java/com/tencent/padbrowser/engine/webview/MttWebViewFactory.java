/*
 * Calls WebView's setEmbeddedTitleBar(View) through reflection, looking the method up by name at
 * run time. If the lookup or the call throws, the exception is only logged and nothing else
 * happens.
 */
package com.tencent.padbrowser.engine.webview;

import android.view.View;
import android.webkit.WebView;

import com.tencent.padbrowser.common.utils.Logger;

public class MttWebViewFactory
{

    public MttWebViewFactory()
    {
    }

    public static void applyEmbeddedTitleBar(WebView webview, View view)
    {
        try
        {
            android.webkit.WebView.class.getMethod("setEmbeddedTitleBar", new Class[] {
                View.class
            }).invoke(webview, new Object[] {
                view
            });
        }
        catch(Exception exception)
        {
            Logger.log("jdoe", (new StringBuilder("****###Have an Exception###*****")).append(exception.toString()).toString());
        }
    }
}
