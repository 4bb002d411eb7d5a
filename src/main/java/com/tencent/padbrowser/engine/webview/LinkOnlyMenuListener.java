package com.tencent.padbrowser.engine.webview;

/**
 * Only two items: 0 saves the URL to favorites and 1 opens it in a new tab. Any other position
 * is ignored.
 */
class LinkOnlyMenuListener
    implements com.tencent.padbrowser.ui.MttSubDialog.PopMenuItemListener
{

    LinkOnlyMenuListener(MttWebView mttwebview, String url)
    {
        webView = mttwebview;
        this.url = url;
    }

    @Override
    public void onMenuItemSelected(int position)
    {
        switch(position)
        {
        default:
            break;

        case 0:
            webView.saveToFavorites(url);
            break;

        case 1:
            webView.openInNewTab(url);
            break;
        }
    }

    final MttWebView webView;
    final String url;
}
