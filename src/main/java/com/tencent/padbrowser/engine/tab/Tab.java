/*
 * Represents one browser tab: a FrameLayout container that holds either an MttWebView or the
 * shared start page view, together with the tab's URL, thumbnail, snapshot, favicon and queued
 * sub-dialogs. The constructor builds the web view client, chrome client and download listener
 * once, and setWebView attaches them to every web view the tab later creates. loadUrlOrPage
 * decides what the container shows, switching between a main page drawn in place and a fresh web
 * view. loadUrl and its variants then drive whatever web view is current. putInForeground and
 * putInBackground, reached through setSelected and TabControl, resume or suspend that web view,
 * save and restore the start page's status, and release deferred dialogs.
 */
package com.tencent.padbrowser.engine.tab;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.QDownloadListener;
import com.tencent.padbrowser.engine.QWebChromeClient;
import com.tencent.padbrowser.engine.QWebViewClient;
import com.tencent.padbrowser.engine.StartPageStatus;
import com.tencent.padbrowser.engine.security.SecurityManager;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;
import com.tencent.padbrowser.engine.webview.IWebView;
import com.tencent.padbrowser.engine.webview.MttPage;
import com.tencent.padbrowser.engine.webview.MttWebView;
import com.tencent.padbrowser.ui.MttSubDialog;
import com.tencent.padbrowser.ui.StartPage;

import java.util.LinkedList;
import java.util.Vector;

public class Tab implements IWebView {

    //构建数
    private static int tabCounter = 0;
    //id
    private final int id;
    //隐私模式，原始URL，标题
    private boolean privateMode;
    /**
     * URL the tab was created or last set with. getUrl, getDisplayTitle and the load methods fall
     * back to it whenever the web view is missing or reports no URL.
     */
    private String originalUrl;
    private String initialTitle;
    //展现用的Container和WebView
    private ViewGroup container;
    private QWebViewClient webViewClient;
    private QWebChromeClient chromeClient;
    private DownloadListener downloadListener;
    /**
     * Package-private; null while the tab shows a main page in place, and after destroy.
     */
    MttWebView webView;
    private MttWebView secondaryWebView;
    /**
     * One-shot flag: putInForeground reloads the web view once while it is set, then clears it.
     */
    private boolean needsReload;

    private Vector pendingTabs = null;
    private View customView;
    //父Tab
    private Tab parentTab;
    //等待显示的对话框
    private LinkedList pendingSubDialogs;
    /**
     * One listener instance shared by every sub-dialog this tab shows.
     */
    private DialogInterface.OnDismissListener dialogDismissListener = new TabDismissListener(this);
    private Context context;
    private boolean foreground;
    private Bitmap snapshot;
    private Bitmap icon;
    /**
     * Status of the shared start page, with its status and y values. It is captured when the tab
     * leaves the foreground on mtt:start and reapplied when the tab returns.
     */
    private StartPageStatus startPageStatus;
    private Resources resources;
    //截图缩略图
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Allocated once in the constructor at the thumbnail dimensions and redrawn in place by the
     * capture methods, so anyone holding it sees each update.
     */
    private Bitmap thumbnail;
    private boolean thumbnailCaptured = false;
    private boolean thumbnailPending = false;
    private SecurityManager.SecurityLevel securityLevel;
    //还原回来的Bundle
    private Bundle savedState;

    public Tab(Context context, boolean privateMode, String title, String url) {
        this.context = context;
        this.privateMode = privateMode;
        this.initialTitle = title;
        this.originalUrl = url;
        this.foreground = false;
        this.startPageStatus = new StartPageStatus();
        LayoutInflater inflater = LayoutInflater.from(context);
        container = (FrameLayout) inflater.inflate(R.layout.tab_container, null);
        webViewClient = new QWebViewClient(this, AppEngine.getInstance().getMainHandler());
        webViewClient.setHandler(AppEngine.getInstance().getMainHandler());
        chromeClient = new QWebChromeClient(this, AppEngine.getInstance().getMainHandler());
        chromeClient.setHandler(AppEngine.getInstance().getMainHandler());
        chromeClient.addObserver(AppEngine.getInstance().getMainHandler());
        downloadListener = new QDownloadListener();
        // Ids count up from 0 in order of construction across all tabs, so getTabById still finds
        // a tab after the list is reordered.
        id = tabCounter++;
        this.resources = this.context.getResources();
        this.thumbWidth = resources.getDimensionPixelSize(R.dimen.tab_thumb_width);
        this.thumbHeight = resources.getDimensionPixelSize(R.dimen.tab_thumb_height);
        // Starts as a white RGB_565 bitmap, so a tab that was never captured still has a blank
        // thumbnail to show.
        this.thumbnail = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumbnail);
        canvas.drawColor(Color.WHITE);
    }

    public QWebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    public int getId() {
        return id;
    }

    /**
     * Only sets needsReload. putInForeground reloads once and clears it.
     */
    public void setSnapshot(boolean needsReload) {
        this.needsReload = needsReload;
    }

    /**
     * An internal page whose stored URL is an mtt URL takes its title from that stored URL.
     * Another internal page uses the web view's URL, or the stored one when there is no web view.
     * A web page uses the page title, or an empty string before a web view exists.
     */
    public String getDisplayTitle() {
        if (isInternalPage() && originalUrl != null && MttPage.isMttUrl(originalUrl)) {
            return MttPage.getTitleByName(originalUrl);
        }
        if (isInternalPage()) {
            return MttPage.getTitleByName(webView != null ? webView.getUrl() : originalUrl);
        } else {
            return webView != null ? webView.getTitle() : "";
        }
    }

    /**
     * The web view's live URL wins; a null or empty one, or no web view at all, falls back to
     * originalUrl.
     */
    public String getUrl() {
        String linkURL;
        if (this.webView != null) {
            linkURL = this.webView.getUrl();
            if (linkURL == null || linkURL.length() == 0) {
                linkURL = this.originalUrl;
            }
        } else {
            linkURL = this.originalUrl;
        }
        return linkURL;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public void captureThumbnail() {
        int targetWidth = resources.getDimensionPixelSize(R.dimen.tab_thumb_width);
        int targetHeight = resources.getDimensionPixelSize(R.dimen.tab_thumb_height);
        float targetAspect = targetWidth / targetHeight;
        if (getWebView() != null) {
            float scaleFactor;
            float aspect;
            Picture currentPicture = webView.capturePicture();
            if (currentPicture != null) {
                aspect = (float) currentPicture.getWidth() / (float) currentPicture.getHeight();
                // Fits to height only when the target is portrait and the picture is landscape;
                // otherwise it fits to width. For example, a 1000-pixel-wide picture with a
                // 200-pixel target width scales by 0.2. The thumbnail is left untouched when the
                // web view returns no picture.
                if (targetAspect < 1.0F && aspect > 1.0F) {
                    scaleFactor = (float) targetHeight / (float) currentPicture.getHeight();
                } else {
                    scaleFactor = (float) targetWidth / (float) currentPicture.getWidth();
                }
                Canvas canvas = new Canvas(thumbnail);
                canvas.scale(scaleFactor, scaleFactor);
                // White is filled before the picture so transparent parts of the page do not show
                // the previous thumbnail.
                canvas.drawColor(Color.WHITE);
                currentPicture.draw(canvas);
                thumbnailCaptured = true;
            }
        }
    }

    /**
     * Uses the same scale rule as captureThumbnail, but renders a live view over the current skin
     * drawable instead of a web page picture.
     */
    public void drawThumbnail(View someView) {
        Logger.log("tabtrace", "Time:" + System.currentTimeMillis());
        int targetWidth = resources.getDimensionPixelSize(R.dimen.tab_thumb_width);
        int targetHeight = resources.getDimensionPixelSize(R.dimen.tab_thumb_height);
        float scaleFactor;
        float aspect;
        float targetAspect = targetWidth / targetHeight;
        aspect = (float) someView.getWidth() / (float) someView.getHeight();
        if (targetAspect < 1.0F && aspect > 1.0F) {
            scaleFactor = (float) targetHeight / (float) someView.getHeight();
        } else {
            scaleFactor = (float) targetWidth / (float) someView.getWidth();
        }
        thumbnail.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(thumbnail);
        canvas.scale(scaleFactor, scaleFactor);
        canvas.drawColor(Color.WHITE);
        // Layers from bottom to top: white, then the skin background for the current orientation,
        // then the view itself.
        SkinsDataManager.getInstance().getDrawableForOrientation().draw(canvas);
        someView.draw(canvas);
        thumbnailCaptured = true;
        Logger.log("tabtrace", "Time:" + System.currentTimeMillis());
    }

    public boolean canGoBack() {
        if (webView != null) {
            // A main internal page reports no back history even if the web view has some, so the
            // main page never offers going back.
            if (webView.isInternalPage() && MttPage.isMainPage(MttPage.getNameByUrl(webView.getUrl()))) {
                return false;
            } else {
                return webView.canGoBack();
            }
        }
        return false;
    }

    public boolean canGoForward() {
        if (webView != null) {
            if (webView.isInternalPage() && MttPage.isMainPage(MttPage.getNameByUrl(webView.getUrl()))) {
                return false;
            } else {
                return webView.canGoForward();
            }
        }
        return false;
    }

    public Tab getParentTab() {
        return parentTab;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setCustomView(View view) {
        customView = view;
    }

    public View getCustomView() {
        return customView;
    }

    public void createWebView() {
        setWebView(new MttWebView(context));
    }

    /**
     * 处理webview的移除和添加。
     */
    private void setWebView(MttWebView webView) {

        // Skips the same instance, which would otherwise be removed and added again with fresh
        // listeners. The previous web view is only detached here, not destroyed.
        if (this.webView != webView) {
            container.removeView(this.webView);
            this.webView = webView;
            if (this.webView != null) {
                container.addView(this.webView);
                this.webView.setWebViewClient(webViewClient);
                this.webView.setWebChromeClient(chromeClient);
                this.webView.setDownloadListener(downloadListener);
                // Each newly attached web view gets its own picture listener bound to this tab.
                this.webView.setPictureListener(new TabPictureListener(this));
            }
        }

    }

    public MttWebView getWebView() {
        return webView;
    }

    public void setUrl(String linkURL) {
        // A null or unchanged URL is ignored. A load happens only when moving to or from a main
        // page, such as from mtt:start to a web URL or back. A change between two ordinary URLs
        // only records the new URL, leaving the load to activate or loadUrl.
        if (linkURL != null && !linkURL.equals(originalUrl)) {
            if (MttPage.isMainPage(linkURL) || MttPage.isMainPage(originalUrl)) {
                loadUrlOrPage(linkURL, MttPage.isMainPage(linkURL));
            }
            originalUrl = linkURL;
        }
    }

    public void loadInternalPageIfNeeded() {
        // Prefers the web view's URL and falls back to the stored one; only a main page is loaded,
        // and an ordinary page is left alone.
        String tmp = (webView != null && webView.getUrl() != null) ? webView.getUrl() : originalUrl;
        if (MttPage.isMainPage(tmp)) {
            loadUrlOrPage(tmp, true);
        }
    }

    /**
     * For a main page, the web view is destroyed and set to null first, so isInternalPage, getUrl
     * and isReady then rely on originalUrl. Otherwise the container is emptied and a fresh web
     * view is attached without loading anything.
     */
    public void loadUrlOrPage(String linkURL, boolean hasMainPage) {
        if (hasMainPage) {
            if (webView != null) {
                container.removeView(webView);
                this.webView.destroy();
                this.webView = null;
            }
            if ("mtt:start".equals(linkURL)) {
                StartPage startPage = AppEngine.getInstance().getStartPage();
                startPage.applyGlobalStatus();
                View pageView = startPage.getView();
                // The start page view is a single instance shared by all tabs. It is detached from
                // whichever container held it before being added here, because a view can have
                // only one parent.
                if (container.getChildAt(0) != pageView) {
                    container.removeView(webView);
                    //先从之前的parent remove掉
                    if (pageView.getParent() != null) {
                        ((ViewGroup) pageView.getParent()).removeView(pageView);
                    }
                    container.addView(pageView);
                }
                startPage.enableDragLayer();
                AppEngine.getInstance().getMainHandler().postDelayed(new TabViewRemovalTask(this, pageView), 1100);
            } else if (!"mtt:aikan".equals(linkURL)) {
                container.removeView(webView);
                AppEngine.getInstance().getStartPage().disableDragLayer();
            }
            // Any snapshot belongs to the previous content and is dropped.
            snapshot = null;
        } else {
            container.removeAllViews();
            setWebView(new MttWebView(context));
        }
        Logger.log("StartPage", "add to wrapper");
    }

    /**
     * recreate is true when TabControl.obtainTab hands the tab out: a start page tab then skips
     * suspending and does not overwrite its saved start page status. A real switch away suspends
     * the web view and, on mtt:start, saves the start page status for putInForeground.
     */
    public void putInBackground(boolean recreate) {
        foreground = false;
        if (!recreate || !("mtt:start".equals(getUrl()))) {
            hideWebView();
        }
        if ("mtt:start".equals(getUrl()) && !recreate) {
            startPageStatus = AppEngine.getInstance().getStartPage().getStatus();
            Log.d("Tab", "putInBackground() status: " + startPageStatus.status + " y: " + startPageStatus.y);
        }
    }

    public void putInForeground() {
        foreground = true;
        // pauseWebView resumes the web view features that hideWebView suspended.
        pauseWebView();
        // Only the head of the queue is shown here; the rest follow one at a time through
        // dequeueSubDialog.
        if (pendingSubDialogs != null &&
                pendingSubDialogs.size() > 0) {
            showSubDialog((TabEntry) pendingSubDialogs.getFirst());
        }
        if ("mtt:start".equals(getUrl())) {
            AppEngine.getInstance().getStartPage().applyStatus(startPageStatus);
            AppEngine.getInstance().getStartPage().enableDragLayer();
            Log.d("Tab", "putInForeground() status: " + startPageStatus.status + " y: " + startPageStatus.y);
        } else {
            AppEngine.getInstance().getStartPage().disableDragLayer();
        }
        // The reload happens once per setSnapshot(true), and only if a web view exists; without
        // one the flag stays set for a later foregrounding.
        if (needsReload && getWebView() != null) {
            getWebView().reload();
            needsReload = false;
        }
    }

    private void pauseWebView() {
        if (webView != null) {
            webView.resumeFeatures();
        }
    }

    private void hideWebView() {
        if (webView != null) {
            webView.suspendFeatures(1052929, false);
        }
    }

    // Show next sub-window dialog
    private void showSubDialog(TabEntry entry) {
        // If the tab is in the background, defer it
        if (!foreground) {
            // The entry stays queued, so putInForeground shows it when the tab returns.
            return;
        }

        MttSubDialog dialog = new MttSubDialog(context);
        dialog.setMessage(entry.message);
        dialog.setTitle(entry.title);
        dialog.setOnDismissListener(dialogDismissListener);
        dialog.setFirstButton(context.getString(R.string.js_dialog_ok), null);
        dialog.show();
    }

    /**
     * Drops the head, which has just been shown, then shows the next entry. Once the queue is
     * empty it is set to null, so putInForeground's null check skips it and removeFirst never
     * meets an empty list.
     */
    final void dequeueSubDialog() {
        if (pendingSubDialogs != null) {
            pendingSubDialogs.removeFirst();
            if (pendingSubDialogs.size() == 0) {
                pendingSubDialogs = null;
            } else {
                showSubDialog((TabEntry) pendingSubDialogs.getFirst());
            }
        }
    }

    public Bundle getSavedState() {
        return savedState;
    }

    /**
     * Clears the stored state and reports true only when a bundle is given; with null, nothing
     * changes and false is returned.
     */
    public boolean consumeSavedState(Bundle inState) {
        if (inState != null) {
            savedState = null;
            return true;
        }
        return false;
    }

    /**
     * With a web view, AppEngine is also asked to open originalUrl with the given mode before the
     * URL is loaded into this tab. With no web view, loadUrl only clears the snapshot.
     */
    public void reloadOriginal(int mode) {
        if (webView != null) {
            AppEngine.getInstance().openUrlWithType(originalUrl, mode);
        }
        loadUrl(originalUrl);
        Logger.log("tabtrace", "mOriginalUrl:" + originalUrl);
    }

    public void reloadOriginalWithCache(int mode, boolean bCache) {
        if (webView != null) {
            AppEngine.getInstance().openUrlWithType(originalUrl, mode);
        }
        loadUrlAndClearSnapshot(originalUrl, bCache);
    }

    public void loadUrl(String url) {
        if (url == null || url.length() == 0) {
            url = originalUrl;
        }
        if (webView != null) {
            Logger.log("tabtrace", "url:" + url);
            webView.loadUrl(url);
        }
        snapshot = null;
    }

    public void loadUrlAndClearSnapshot(String url, boolean bCache) {
        if (url == null || url.length() == 0) {
            url = originalUrl;
        }
        if (webView != null) {
            // Marked before loadUrl so the mark applies to this load.
            webView.markSkipUrlRewrite();
            webView.loadUrl(url);
        }
        snapshot = null;
    }

    public void loadData(byte[] data) {
        if (webView != null) {
            // With a null base URL the data loads as about:blank, so relative links in it have no
            // site to resolve against.
            webView.loadDataWithBaseURL(null, new String(data), "text/html", "utf-8", "网址检测");
        }
        snapshot = null;
    }

    /**
     * Creates a new web view first, then loads a main page if the URL is one; an ordinary URL is
     * not loaded here.
     */
    public void recreateWebView() {
        createWebView();
        loadInternalPageIfNeeded();
    }

    /**
     * Releases both web views and empties the container, but keeps the thumbnail bitmap, erased to
     * white, so a holder of getThumbnail still has a valid bitmap.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (secondaryWebView != null) {
            secondaryWebView.destroy();
        }
        container.removeAllViews();
        parentTab = null;
        pendingTabs = null;
        // clear objects
        originalUrl = null;
        foreground = false;
        if (snapshot != null) {
        }
        snapshot = null;
        securityLevel = null;
        thumbnail.eraseColor(Color.WHITE);
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    public boolean isInternalPage() {
        // Falls back to classifying originalUrl when there is no web view, as while a main page is
        // shown in place.
        return webView != null ? webView.isInternalPage() : MttPage.isInternalUrl(originalUrl);
    }

    /**
     * Loads the web view's current URL again instead of calling reload, and falls back to
     * originalUrl when the web view has no URL.
     */
    public void reloadByUrl() {
        if (webView != null) {
            String url = webView.getUrl();
            Log.d("Tab", "reload mMainView.getUrl() = " + url);
            Log.d("Tab", "mOriginalUrl = " + originalUrl);
            if (url != null) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(originalUrl);
            }
        }
    }

    /**
     * Brings the tab to the front and, when it has no page yet, loads its URL: a main page such
     * as the start page is shown in place, any other URL in a new web view. The current tab is
     * not loaded again: its caller has loaded it already.
     */
    public void activate(int openMode) {
        activate(openMode, false);
    }

    public void activate(int openMode, boolean newTab) {
        // Read before switchToTab, which changes the current tab. Only a tab that was not current,
        // with an ordinary URL the web view is not already showing, gets loaded. A missing web
        // view is first created by loadUrlOrPage, and loadUrl then loads the URL into it.
        boolean current = AppEngine.getInstance().getTabControl().getCurrentTab() == this;
        AppEngine.getInstance().getTabControl().switchToTab(this, newTab);
        if (!current && originalUrl != null && !MttPage.isMainPage(originalUrl)
                && (webView == null || !originalUrl.equals(webView.getUrl()))) {
            if (webView == null) {
                loadUrlOrPage(originalUrl, false);
            }
            loadUrl(originalUrl);
        }
    }

    /** A blank tab, or one showing a main page, may take the next URL in place. */
    public boolean canReuse() {
        return isBlank() || MttPage.isMainPage(getUrl());
    }

    public void setSelected(boolean selected) {
        if (selected) {
            putInForeground();
        } else {
            putInBackground(false);
        }
    }

    /** The URL the web view has reached becomes the tab's URL. */
    public void syncUrl() {
        if (webView != null && webView.getUrl() != null) {
            originalUrl = webView.getUrl();
        }
    }

    /** A main page is ready at once; a web page once it has loaded. */
    public boolean isReady() {
        return webView == null ? MttPage.isMainPage(originalUrl) : webView.isPageLoaded();
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /** A tab that has no page yet. */
    public boolean isBlank() {
        String url = getUrl();
        return url == null || url.length() == 0;
    }

    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Returns the page's own favicon when the web view has one, otherwise the icon set through
     * setIcon, which may be null.
     */
    public Bitmap getFavicon() {
        if (webView != null && webView.getFavicon() != null) {
            return webView.getFavicon();
        }
        return icon;
    }

    public Bitmap getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Bitmap bitmap) {
        snapshot = bitmap;
    }

    public void clearCache(boolean bAll) {
        if (webView != null) {
            webView.clearCache(bAll);
        }
        if (secondaryWebView != null) {
            secondaryWebView.clearCache(bAll);
        }
    }

    public void setSecurityLevel(SecurityManager.SecurityLevel level) {
        securityLevel = level;
    }

    public SecurityManager.SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    /**
     * False with no web view; otherwise the web view's isKeepJsEnabled result.
     */
    public boolean canNavigateBackInWebView() {
        return getWebView() == null ? false : getWebView().isKeepJsEnabled();
    }
}
