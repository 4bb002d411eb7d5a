/*
 * Receives page events from a WebView and mostly logs them under the tag "QWebChromeClient". The
 * JavaScript dialog and storage-quota callbacks log and then hand control to the base class,
 * returning its result unchanged, so the WebView keeps its default handling. A finished page load
 * triggers a cookie sync. The video poster and loading-view hooks return null. No state is shared
 * between callbacks; each one acts only on its own arguments.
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

class BrowserWebChromeClient extends WebChromeClient {
    final AppCenterFarm farm;

    public BrowserWebChromeClient(AppCenterFarm appcenterfarm) {
        super();
        farm = appcenterfarm;
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult jsresult) {
        // The base class runs before the log line, so its default answer is returned: false lets
        // the WebView show its own alert dialog and resolve jsresult itself.
        boolean handled = super.onJsAlert(view, url, message, jsresult);
        Logger.log("QWebChromeClient", "onJsAlert(WebView view, String url, String message, JsResult result)");
        return handled;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult jsresult) {
        // As with the alert, the base result passes through untouched, so the WebView's own
        // leave-page confirmation still applies.
        boolean handled = super.onJsBeforeUnload(view, url, message, jsresult);
        Logger.log("QWebChromeClient",
                "onJsBeforeUnload(WebView view, String url, String message, JsResult result)");
        return handled;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult jsresult) {
        boolean handled = super.onJsConfirm(view, url, message, jsresult);
        Logger.log("QWebChromeClient", "onJsConfirm(WebView view, String url, String message, JsResult result)");
        return handled;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult jspromptresult) {
        // defaultValue is only forwarded; any answer the page gets comes from the WebView's
        // default prompt handling.
        boolean handled = super.onJsPrompt(view, url, message, defaultValue, jspromptresult);
        Logger.log("QWebChromeClient",
                "onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)");
        return handled;
    }

    public void onRequestFocus(WebView webview) {
        Logger.log("QWebChromeClient", "onRequestFocus(WebView view)");
    }

    public void onReceivedTitle(WebView view, String title) {
        Logger.log("QWebChromeClient", "onReceivedTitle(WebView view, String title) title is: " + title);
    }

    public void onReceivedIcon(WebView view, Bitmap bitmap) {
    }

    public void onProgressChanged(WebView view, int progress) {
        Logger.log("QWebChromeClient", "onProgressChanged(WebView view, int newProgress), " + progress
                + " the web is " + view.getUrl());
        // Progress runs from 0 to 100, and only the final step flushes cookies. A page that stops
        // before completing leaves its cookies unsynced until a later load reaches 100.
        if (progress == 100) {
            // CookieSyncManager.getInstance() throws IllegalStateException unless
            // CookieSyncManager.createInstance has been called earlier in the process.
            CookieSyncManager.getInstance().sync();
        }
    }

    public void onCloseWindow(WebView webview) {
    }

    public boolean onCreateWindow(WebView webview, boolean isDialog, boolean isUserGesture, Message message) {
        // No new WebView is created here, so the request is declined.
        return false;
    }

    public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback customviewcallback) {
    }

    public void onHideCustomView() {
        Logger.log("QWebChromeClient", "onHideCustomView()");
    }

    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaupdater) {
        // Logs, then lets the base class answer the updater, which keeps the quota as it was.
        Logger.log("QWebChromeClient",
                "onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,WebStorage.QuotaUpdater quotaUpdater)");
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaupdater);
    }

    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaupdater) {
        Logger.log("QWebChromeClient",
                "onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)");
        // The base call answers the updater with the second argument, so the limit is not raised
        // to cover spaceNeeded.
        super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaupdater);
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Logger.log("QWebChromeClient",
                "onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)");
    }

    public void onGeolocationPermissionsHidePrompt() {
        Logger.log("QWebChromeClient", "onGeolocationPermissionsHidePrompt()");
    }

    public void getVisitedHistory(ValueCallback valuecallback) {
        Logger.log("QWebChromeClient", "getVisitedHistory(final ValueCallback<String[]> callback)");
    }

    public Bitmap getDefaultVideoPoster() {
        Logger.log("QWebChromeClient", "getDefaultVideoPoster()");
        // null is the same value the base class returns, so no custom poster is supplied.
        return null;
    }

    public View getVideoLoadingProgressView() {
        Logger.log("QWebChromeClient", "getVideoLoadingProgressView()");
        // Returning null, like the base default, supplies no custom view while a video buffers.
        return null;
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    	Logger.log("QWebChromeClient", "onReceivedTouchIconUrl " + url);
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }
}
