package com.tencent.padbrowser.engine.webview;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.tab.Tab;

/**
 * Maps page menu positions 0 and 1 to shift and share this URL. Any other position does nothing.
 */
class PageMenuListener
    implements com.tencent.padbrowser.ui.MttSubDialog.PopMenuItemListener
{

    PageMenuListener(MttWebView mttwebview, String url)
    {
        webView = mttwebview;
        this.url = url;
    }

    @Override
    public void onMenuItemSelected(int position)
    {
        switch(position)
        {
        case 0:
            webView.pressShift();
            break;

        case 1:
            webView.shareText(url);
            break;

        default:
            break;
        }
    }

    final MttWebView webView;
    final String url;
}
