/*
 * Serves as the WebViewClient for the views QuickLinkManager loads pages into, and most callbacks
 * here do nothing but log. Only two do real work: a load error detaches the view's QuickLink from
 * the manager's linksByView map and schedules a QuickLinkManager.SnapshotTaker for that view one
 * second later on the main handler, and every URL load request is sent back into the same view.
 * Page start and finish are only logged, so no snapshot is scheduled from them here.
 */
package com.tencent.padbrowser.engine.quicklink;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

final class SnapshotWebViewClient extends WebViewClient {
    /**
     * Shared with QuickLinkManager; onReceivedError reads and changes its linksByView map.
     */
    final QuickLinkManager manager;

    SnapshotWebViewClient(QuickLinkManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void doUpdateVisitedHistory(WebView webvc, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webvc, url, isReload);
        Logger.log("QuickLink", "doUpdateVisitedHistory(WebView view, String url, boolean isReload) history: " + "title " + webvc.getTitle() + " url " + url);        
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend,
            Message resend) {
        super.onFormResubmission(view, dontResend, resend);
        Logger.log("SnapshotObserver", "onFormResubmission(WebView view, Message dontResend, Message resend)");
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Logger.log("SnapshotObserver", "onLoadResource(WebView view, String url)");
    }

    /**
     * Unlike most callbacks here, this one skips the super call and only logs.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log("SnapshotObserver", "onPageFinished(WebView view, String url)");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log("SnapshotObserver", "onPageStarted(WebView view, String url, Bitmap favicon)");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.log("SnapshotObserver", "Snapshot web page load error. errorCode : " + errorCode);
        // remove both looks up and detaches the link, so a second error for the same view finds no
        // entry and passes a null link to the SnapshotTaker.
        QuickLink link = (QuickLink)manager.linksByView.remove(view);        
        QuickLinkManager.SnapshotTaker snapshotTaker = new QuickLinkManager.SnapshotTaker(manager, link, view, 138, 138);
        // The taker runs later through the main thread's handler after 1000 ms, not inside this
        // callback.
        AppEngine.getInstance().getMainHandler().postDelayed(snapshotTaker,1000);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
            HttpAuthHandler handler, String host, String realm) {
        Logger.log("SnapshotObserver", "onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)");
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        Logger.log("SnapshotObserver", "onScaleChanged(WebView view, float oldScale, float newScale)");
    }
    
    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg,
            Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
        Logger.log("SnapshotObserver", "onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg)");
    }
    
    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
        Logger.log("SnapshotObserver", "onUnhandledKeyEvent(WebView view, KeyEvent event)");
    }

    /**
     * Returning false leaves every key event to the WebView itself.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        Logger.log("SnapshotObserver", "shouldOverrideKeyEvent(WebView view, KeyEvent event)");
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps redirects and link clicks inside this same snapshot view.
        view.loadUrl(url);
        Logger.log("SnapshotObserver", "shouldOverrideUrlLoading(WebView view, String url)");
        return true;
    }
}
