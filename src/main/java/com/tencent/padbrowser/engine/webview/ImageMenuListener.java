/*
 * Maps an image popup menu position to an action on the MttWebView for the URL fixed at
 * construction. 0 opens it in a new tab, 1 in a background tab, 2 copies it and 3 shares it, while
 * 4 calls selectTextFallback, which does not take the URL.
 */
package com.tencent.padbrowser.engine.webview;

class ImageMenuListener
    implements com.tencent.padbrowser.ui.MttSubDialog.PopMenuItemListener
{

    ImageMenuListener(MttWebView mttwebview, String url)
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

        // Any other position, negatives included, does nothing.
        default:
            break;
        }
    }

    final MttWebView webView;
    final String url;
}
