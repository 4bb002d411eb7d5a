/*
 * Maps a link popup menu position to an action on the MttWebView for the URL fixed at
 * construction, using the same five positions as ImageMenuListener: 0 new tab, 1 background tab, 2
 * copy, 3 share, and 4 selectTextFallback without the URL.
 */
package com.tencent.padbrowser.engine.webview;

class LinkMenuListener
    implements com.tencent.padbrowser.ui.MttSubDialog.PopMenuItemListener
{

    LinkMenuListener(MttWebView mttwebview, String url)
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
            webView.openInNewTab(url);
            break;

        case 1:
            webView.openInBackgroundTab(url);
            break;

        case 2:
            webView.copyToClipboard(url);
            break;

        case 3:
            webView.shareText(url);
            break;

        case 4:
            webView.selectTextFallback();
            break;

        // Positions outside 0 to 4 do nothing.
        default:
            break;
        }
    }

    final MttWebView webView;
    final String url;
}
