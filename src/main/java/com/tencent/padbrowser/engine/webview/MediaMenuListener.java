/*
 * Maps a media popup menu position to an MttWebView action. Positions 0 to 3 ask the view for the
 * link, image, anchor-text and src hrefs and ignore the stored URL, while 4 saves that URL to
 * favorites and 5 opens it in a new tab.
 */
package com.tencent.padbrowser.engine.webview;

class MediaMenuListener
    implements com.tencent.padbrowser.ui.MttSubDialog.PopMenuItemListener
{

    MediaMenuListener(MttWebView mttwebview, String url)
    {
        webView = mttwebview;
        this.url = url;
    }

    @Override
    public void onMenuItemSelected(int position)
    {
        // Case order does not matter in a switch, so position 2 still maps to the anchor-text
        // request even though it is listed first.
        switch(position)
        {
        case 2:
            webView.requestAnchorTextHref();
            break;

        case 3:
            webView.requestSrcHref();
            break;

        case 0:
            webView.requestLinkHref();
            break;

        case 1:
            webView.requestImageHref();
            break;

        case 4:
            webView.saveToFavorites(url);
            break;

        case 5:
            webView.openInNewTab(url);
            break;

        default:
            break;
        }
    }

    final MttWebView webView;
    final String url;
}
