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

/**
 * WebChrome callbacks for the blog view. Most hooks only log. The alert, confirm, prompt, unload
 * and touch-icon hooks still use the platform's default handling.
 */
class BlogWebChromeClient extends WebChromeClient {

    final AppCenterMBlog blog;

    public BlogWebChromeClient(AppCenterMBlog appcentermblog) {
        super();
        blog = appcentermblog;
    }

    @Override
    public void onCloseWindow(WebView webview) {
    }

    @Override
    public boolean onCreateWindow(WebView webview, boolean flag, boolean flag1, Message message) {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult) {
        // The base class decides how the dialog is handled, and its result is passed back
        // unchanged. The added log line does not affect the outcome.
        boolean flag = super.onJsAlert(webview, s, s1, jsresult);
        Logger.log("QQWebChromeClient", "onJsAlert(WebView view, String url, String message, JsResult result)");
        return flag;
    }

    @Override
    public boolean onJsBeforeUnload(WebView webview, String s, String s1, JsResult jsresult) {
        boolean flag = super.onJsBeforeUnload(webview, s, s1, jsresult);
        Logger.log("QQWebChromeClient", "onJsBeforeUnload(WebView view, String url, String message, JsResult result)");
        return flag;
    }

    @Override
    public boolean onJsConfirm(WebView webview, String s, String s1, JsResult jsresult) {
        boolean flag = super.onJsConfirm(webview, s, s1, jsresult);
        Logger.log("QQWebChromeClient", "onJsConfirm(WebView view, String url, String message, JsResult result)");
        return flag;
    }

    @Override
    public boolean onJsPrompt(WebView webview, String s, String s1, String s2, JsPromptResult jspromptresult) {
        boolean flag = super.onJsPrompt(webview, s, s1, s2, jspromptresult);
        Logger.log("QQWebChromeClient", "onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)");
        return flag;
    }

    @Override
    public void onProgressChanged(WebView webview, int i) {
        Logger.log("QQWebChromeClient", "onProgressChanged(WebView view, int newProgress), " + i + " the web is " + webview.getUrl());

        // Progress 100 means the load has finished, so the cookies set during it are synced then.
        // CookieSyncManager.createInstance must already have run, or getInstance throws
        // IllegalStateException.
        if (i == 100) {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onReceivedIcon(WebView webview, Bitmap bitmap) {
    }

    @Override
    public void onReceivedTitle(WebView webview, String s) {
        Logger.log("QQWebChromeClient", "onReceivedTitle(WebView view, String title) title is: " + s);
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
    public void onExceededDatabaseQuota(String s, String s1, long l, long l1, long l2, WebStorage.QuotaUpdater quotaupdater) {
        Logger.log("QQWebChromeClient", "onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,WebStorage.QuotaUpdater quotaUpdater)");
        super.onExceededDatabaseQuota(s, s1, l, l1, l2, quotaupdater);
    }

    @Override
    public void onReachedMaxAppCacheSize(long l, long l1, WebStorage.QuotaUpdater quotaupdater) {
        Logger.log("QQWebChromeClient", "onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)");
        super.onReachedMaxAppCacheSize(l, l1, quotaupdater);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
        Logger.log("QQWebChromeClient", "onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)");
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        Logger.log("QQWebChromeClient", "onGeolocationPermissionsHidePrompt()");
    }

    @Override
    public void getVisitedHistory(ValueCallback valuecallback) {
        Logger.log("QQWebChromeClient", "getVisitedHistory(final ValueCallback<String[]> callback)");
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Logger.log("QQWebChromeClient", "getDefaultVideoPoster()");
        // Null is also what the base class returns.
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        Logger.log("QQWebChromeClient", "getVideoLoadingProgressView()");
        // Null is also what the base class returns.
        return null;
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webview, String s, boolean flag) {
        // This logs first, then uses the default touch-icon handling.
        Logger.log("QQWebChromeClient", "onReceivedTouchIconUrl " + s);
        super.onReceivedTouchIconUrl(webview, s, flag);
    }
}
