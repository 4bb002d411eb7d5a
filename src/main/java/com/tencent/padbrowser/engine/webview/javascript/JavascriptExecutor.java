/*
 * Runs a script in the MttWebView by loading it as a javascript: URL, then polls until onResult
 * stores a result or about 3000 ms pass. The page calls onResult on another thread, and the result
 * field is volatile so the polling thread sees that write.
 */
package com.tencent.padbrowser.engine.webview.javascript;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.webview.MttWebView;

public class JavascriptExecutor
{

    public JavascriptExecutor(MttWebView mttwebview)
    {
        mBrowser = mttwebview;
    }

    protected String executeScript(String script)
    {
        // Clearing the field first stops a result left over from an earlier call from ending the
        // wait early.
        javascriptResult = null;
        Logger.log("JavascriptExecutor", (new StringBuilder("executeScript: ")).append(script).toString());
        mBrowser.loadUrl((new StringBuilder("javascript:")).append(script).toString());
        // Poll until onResult delivers a value or the timeout elapses
        for(int i = 0; javascriptResult == null && i < 3000;)
        {
            // Thirty sleeps of 100 ms make up the 3000 bound, which matches JavaScript_Timeout.
            i += 100;
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }

        // Null here means no result arrived in time.
        return javascriptResult;
    }

    public void onResult(String result)
    {
        Logger.log("JavascriptExecutor", (new StringBuilder("onResult: ")).append(result).toString());
        javascriptResult = result;
    }

    public String getResult()
    {
        return javascriptResult;
    }

    public static final String TAG = "JavascriptExecutor";
    public static final int JavaScript_Timeout = 3000;
    private final MttWebView mBrowser;
    private volatile String javascriptResult;
}
