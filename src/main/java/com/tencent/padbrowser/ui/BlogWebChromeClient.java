/*
 * Receives WebView browser-chrome callbacks for the blog screen, mostly logging each one and
 * otherwise deferring to the default WebChromeClient behaviour. The JavaScript dialog hooks call
 * the superclass first and return its answer, so the WebView shows its standard dialogs.
 * New-window requests are refused, and when a page reports full progress the cookie store is
 * flushed. Custom views, page icons and window closing are accepted and ignored. The video poster
 * and loading view are left to the WebView by returning null.
 */
package com.tencent.padbrowser.ui;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.tencent.padbrowser.common.utils.Logger;

class BlogWebChromeClient extends WebChromeClient {

    /**
     * Screen that created this client, fixed at construction.
     */
    final AppCenterMBlog blog;

    public BlogWebChromeClient(AppCenterMBlog appcentermblog) {
        super();
        blog = appcentermblog;
    }

    @Override
    public void onCloseWindow(WebView webview) {
    }

    @Override
    public boolean onCreateWindow(WebView webview, boolean isDialog, boolean isUserGesture, Message message) {
        // Returning false tells the WebView that no new window was created, so pages cannot open
        // extra windows through this client.
        return false;
    }

    @Override
    public boolean onJsAlert(WebView webview, String url, String message, JsResult jsresult) {
        // Delegating to super and returning its result keeps the WebView's built-in alert
        // handling; the same pattern is used for beforeunload, confirm and prompt below.
        boolean handled = super.onJsAlert(webview, url, message, jsresult);
        Logger.log("QQWebChromeClient", "onJsAlert(WebView view, String url, String message, JsResult result)");
        return handled;
    }

    @Override
    public boolean onJsBeforeUnload(WebView webview, String url, String message, JsResult jsresult) {
        boolean handled = super.onJsBeforeUnload(webview, url, message, jsresult);
        Logger.log("QQWebChromeClient", "onJsBeforeUnload(WebView view, String url, String message, JsResult result)");
        return handled;
    }

    @Override
    public boolean onJsConfirm(WebView webview, String url, String message, JsResult jsresult) {
        boolean handled = super.onJsConfirm(webview, url, message, jsresult);
        Logger.log("QQWebChromeClient", "onJsConfirm(WebView view, String url, String message, JsResult result)");
        return handled;
    }

    @Override
    public boolean onJsPrompt(WebView webview, String url, String message, String defaultValue, JsPromptResult jspromptresult) {
        boolean handled = super.onJsPrompt(webview, url, message, defaultValue, jspromptresult);
        Logger.log("QQWebChromeClient", "onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)");
        return handled;
    }

    @Override
    public void onProgressChanged(WebView webview, int progress) {
        // Logs every progress step; getUrl may be null before the first navigation commits, and
        // string concatenation prints that as "null".
        Logger.log("QQWebChromeClient", "onProgressChanged(WebView view, int newProgress), " + progress + " the web is " + webview.getUrl());

        // At exactly 100 the page has finished loading, so cookies set during the load are flushed
        // to persistent storage through CookieSyncManager; intermediate values skip the sync.
        if (progress == 100) {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onReceivedIcon(WebView webview, Bitmap bitmap) {
    }

    @Override
    public void onReceivedTitle(WebView webview, String title) {
        Logger.log("QQWebChromeClient", "onReceivedTitle(WebView view, String title) title is: " + title);
    }

    @Override
    public void onRequestFocus(WebView webview) {
        Logger.log("QQWebChromeClient", "onRequestFocus(WebView view)");
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customviewcallback) {
    }

    @Override
    public void onHideCustomView() {
        Logger.log("QQWebChromeClient", "onHideCustomView()");
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaupdater) {
        Logger.log("QQWebChromeClient", "onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,WebStorage.QuotaUpdater quotaUpdater)");
        // Logging happens before delegating, so the quota request still reaches the default
        // handler.
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaupdater);
    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaupdater) {
        Logger.log("QQWebChromeClient", "onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)");
        super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaupdater);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Only logs: the callback is not invoked here, so this method sends no allow or deny
        // answer for the origin.
        Logger.log("QQWebChromeClient", "onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)");
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        Logger.log("QQWebChromeClient", "onGeolocationPermissionsHidePrompt()");
    }

    @Override
    public void getVisitedHistory(ValueCallback valuecallback) {
        // Likewise only logs and does not call the callback, so no visited-link list is supplied
        // to the WebView.
        Logger.log("QQWebChromeClient", "getVisitedHistory(final ValueCallback<String[]> callback)");
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Logger.log("QQWebChromeClient", "getDefaultVideoPoster()");
        // Null is also what the base class returns, which leaves the poster choice to the WebView.
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        Logger.log("QQWebChromeClient", "getVideoLoadingProgressView()");
        // Null means no custom view is shown while video is buffering.
        return null;
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webview, String url, boolean precomposed) {
        Logger.log("QQWebChromeClient", "onReceivedTouchIconUrl " + url);
        super.onReceivedTouchIconUrl(webview, url, precomposed);
    }
}
