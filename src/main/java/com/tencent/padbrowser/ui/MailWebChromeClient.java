/*
 * Receives a WebView's browser-chrome events. Most callbacks only write a log line, and the
 * JavaScript dialog callbacks also defer to the WebChromeClient defaults. A few do real work: a
 * finished load syncs cookies, database quota overruns go to the storage quota manager from the
 * BrowserSettings singleton, and file-upload requests open an image chooser on the main activity.
 * The static MainActivity.fileChooserCallback is shared with MainActivity and holds the one upload
 * callback waiting for a pick.
 */
package com.tencent.padbrowser.ui;

import android.content.Intent;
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

import com.tencent.padbrowser.MainActivity;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.BrowserSettings;

/**
 * Logs WebView chrome events and handles progress, database quota and file upload.
 */
public class MailWebChromeClient extends WebChromeClient {

    private static final String TAG = "QQWebChromeClient";

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    	 Logger.log(TAG, "onProgressChanged(WebView view, int newProgress), " + newProgress +" the web is " + view.getUrl());
    	 // Cookies are synced only when progress reaches 100, not on every intermediate progress
    	 // step of a load.
    	 if (newProgress == 100) {
    		 CookieSyncManager.getInstance().sync();
    	 }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
            boolean precomposed) {
    	Logger.log(TAG, "onReceivedTouchIconUrl " + url);
        // Logs the URL, then leaves touch-icon handling to the base implementation.
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    	Logger.log(TAG, "onReceivedTitle(WebView view, String title) title is: " + title);
    }

    @Override
    public void onRequestFocus(WebView view) {
        Logger.log(TAG, "onRequestFocus(WebView view)");
    }

    @Override
    public void onCloseWindow(WebView w) {
        // Does nothing.
    }

    // New windows are swallowed: the request is reported as handled.
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) { 
        // Does nothing.
    }

    @Override
    public void onHideCustomView() {
    	Logger.log(TAG, "onHideCustomView()");
    }
    
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    	// The base handler runs first and its return value is passed through, so whether the
    	// dialog counts as handled is decided by the default behaviour; the log line only records
    	// the call.
    	boolean ret =  super.onJsAlert(view, url, message, result);
    	Logger.log(TAG, "onJsAlert(WebView view, String url, String message, JsResult result)");
    	return ret;
    }
    
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    	boolean ret = super.onJsConfirm(view, url, message, result);
    	Logger.log(TAG, "onJsConfirm(WebView view, String url, String message, JsResult result)");
    	return ret;
    }
    
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    	boolean ret = super.onJsPrompt(view, url, message, defaultValue, result);
    	Logger.log(TAG, "onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)");
    	return ret;
    }
    
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
    	// Same pattern as the alert, confirm and prompt handlers: the default result is returned
    	// unchanged after logging.
    	boolean ret = super.onJsBeforeUnload(view, url, message, result);
    	Logger.log(TAG, "onJsBeforeUnload(WebView view, String url, String message, JsResult result)");
    	return ret;
    }
    
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
            long currentQuota, long estimatedSize,
            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
    	  Logger.log(TAG, "onExceededDatabaseQuota" +
        		"(String url, String databaseIdentifier, long currentQuota, long estimatedSize, " +
        		"long totalUsedQuota,WebStorage.QuotaUpdater quotaUpdater)");
        // All arguments, including quotaUpdater, are passed unchanged to the shared storage quota
        // manager; this class makes no quota decision itself.
        BrowserSettings.getInstance().getStorageQuotaManager().
        onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize,
                totalUsedQuota, quotaUpdater);
    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
    	// Only logged; unlike the database quota handler, nothing is passed on to the quota
    	// manager here.
    	Logger.log(TAG, "onReachedMaxAppCacheSize" +
        		"(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)");
    }
    
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
    	// Only logged; the permission callback is not invoked in this method.
    	Logger.log(TAG, "onGeolocationPermissionsShowPrompt" +
        		"(String origin, GeolocationPermissions.Callback callback)");
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
    	Logger.log(TAG, "onGeolocationPermissionsHidePrompt()");
    }

    @Override
	public void getVisitedHistory(final ValueCallback<String[]> callback) {
    	Logger.log(TAG, "getVisitedHistory(final ValueCallback<String[]> callback)");
    }
    
    @Override
    public Bitmap getDefaultVideoPoster() {
    	Logger.log(TAG, "getDefaultVideoPoster()");
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
    	Logger.log(TAG, "getVideoLoadingProgressView()");
        return null;
    }

    // File upload: lets the user pick an image, unless a pick is already pending.
    @SuppressWarnings("unchecked")
	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
    	// The static callback doubles as a pending-pick guard. While it holds a value, a new
    	// request is dropped without storing its callback, for example a second upload field
    	// clicked before the first pick returns.
    	if (MainActivity.fileChooserCallback == null) {
            // Stored before the chooser starts, so it is already in place when the result comes
            // back to MainActivity, which launched the activity with request code 1.
            MainActivity.fileChooserCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // The chooser's MIME filter is fixed to images.
            i.setType("image/*");
            ((MainActivity)AppEngine.getInstance().getMainActivity()).startActivityForResult(Intent.createChooser(i,"Image Browser"), 1);
    	}
    }
    
    @SuppressWarnings("unchecked")
	public void openFileChooser(ValueCallback uploadMsg) {
    	// Single-argument variant with the same guard, image filter, chooser title and request
    	// code as the two-argument version.
    	if (MainActivity.fileChooserCallback == null) {
            MainActivity.fileChooserCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            ((MainActivity)AppEngine.getInstance().getMainActivity()).startActivityForResult(
                    Intent.createChooser(i,"Image Browser"), 1);
    	}
    }
}
