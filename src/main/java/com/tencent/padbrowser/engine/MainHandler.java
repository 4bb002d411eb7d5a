/*
 * Routes integer-coded messages and web view callbacks to the browser's screen parts: the tabs
 * bar, the toolbar, the title bar embedded in the current web view, the under-layer panels and the
 * dialogs. Messages run on the looper of the thread that built the handler. The setters must run
 * before messages arrive, because most cases use toolBar, titlebarView and tabsBar without null
 * checks. openUrl is the main path: it picks or creates a tab by action id, shows a limit dialog
 * when too many tabs are open, moves the title bar into the target web view and activates the tab.
 * Shared state includes the cached fullScreen flag, the quickLinkMap of tabs still waiting for a
 * snapshot, and the time of the last bookmark request.
 */
package com.tencent.padbrowser.engine;

import com.tencent.padbrowser.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tencent.mtt.plugin.alipay.AlipayClient;
import com.tencent.mtt.plugin.tenpay.TenpayClient;
import com.tencent.mtt.plugin.tenpay.Utils;
import com.tencent.padbrowser.MainActivity;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.observer.QWebChromeClientObserver;
import com.tencent.padbrowser.engine.observer.QWebViewClientObserver;
import com.tencent.padbrowser.engine.quicklink.QuickLink;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.tab.TabControl;
import com.tencent.padbrowser.engine.webview.MttPage;
import com.tencent.padbrowser.engine.webview.MttWebView;
import com.tencent.padbrowser.engine.webview.MttWebViewFactory;
import com.tencent.padbrowser.loadingtips.LoadingTipsManager;
import com.tencent.padbrowser.ui.BookmarkAndHistoryView;
import com.tencent.padbrowser.ui.DetectSoftKeyboard;
import com.tencent.padbrowser.ui.DirectionLayout;
import com.tencent.padbrowser.ui.Html5VideoAcitivity;
import com.tencent.padbrowser.ui.MainPanel;
import com.tencent.padbrowser.ui.MttSubDialog;
import com.tencent.padbrowser.ui.PluginManagerUi;
import com.tencent.padbrowser.ui.QCenterBar;
import com.tencent.padbrowser.ui.TabsBar;
import com.tencent.padbrowser.ui.TitlebarInsideWebView;
import com.tencent.padbrowser.ui.ToolBar;
import com.tencent.padbrowser.ui.UnderLayerRightContent;
import com.tencent.padbrowser.ui.WebArea;
import com.tencent.padbrowser.ui.dialog.DialogManager;
import com.tencent.padbrowser.ui.synchronize.SynchronizeCenterView;
import com.tencent.padbrowser.ui.widget.BottomHintBar;
import com.tencent.padplugins.aikan.AikanInstance;
import com.tencent.padplugins.aikan.engine.page.AikanContentManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainHandler extends Handler implements QWebChromeClientObserver, QWebViewClientObserver {
    /**
     * Cast to Activity and to MainActivity in several methods, so it must be the main activity.
     */
    private Context context;
    /**
     * Used as the icon when a page sends none, and its width sets the size that every tab icon is
     * scaled to.
     */
    private Bitmap defaultBitmap;
    private TabsBar tabsBar;
    ToolBar toolBar;
    private QCenterBar qCenterBar;

    private BookmarkAndHistoryView bookmarkView = null;
    /**
     * Written on every bookmark request, shown or not. Taps at 0, 300 and 600 ms show one dialog,
     * because each later tap is within 350 ms of the one before it.
     */
    private long lastBookmarkTime;
    private ImageView backButton, forwardButton;
    private WebArea webArea;
    private DialogManager dialogManager;
    private RelativeLayout menuLayout;
    DirectionLayout directionLayout;
    RelativeLayout shortcutLayout;
    private RelativeLayout navLayout;
    Animation fadeInAnimation, fadeOutAnimation;
    Animation shortcutFadeInAnimation, shortcutFadeOutAnimation;
    private Animation slideAnimation;
    private VideoView videoView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private LoadingTipsManager loadingTipsManager;
    private ViewGroup aikanContainer;
    private BottomHintBar bottomHintBar;
    /**
     * Raw map from a Tab to the QuickLink opened in it. It is created the first time a quick link
     * is opened and stays non-null after that, so onTabLoaded then schedules a check for every
     * loaded tab.
     */
    private Map quickLinkMap;
    /**
     * Cached mode, read by openUrl and loadUrlInTab to decide whether the title bar goes into a
     * web view. Only setFullScreen writes it, and it does so last.
     */
    boolean fullScreen = false;
    private boolean snapshotEnabled = false;
    private SynchronizeCenterView synchronizeCenterView = null;
    /**
     * Set only by the action-5 path of openUrl and cleared at once by the activation step that
     * follows.
     */
    private boolean forceNewTab = false;

    /**
     * The one title bar view is moved between web views. A view can have only one parent, so every
     * move first removes it from its old parent.
     */
    TitlebarInsideWebView titlebarView = null;

    public TitlebarInsideWebView getTitlebarView() {
        return titlebarView;
    }

    public void setTitlebarView(TitlebarInsideWebView titlebarView) {
        this.titlebarView = titlebarView;
    }

    DetectSoftKeyboard softKeyboardDetector = null;
    /**
     * Overlay that the snapshot animations fade between alpha 0 and 0.5.
     */
    RelativeLayout snapshotLayout = null;
    private AlphaAnimation fadeInSnapshot = null;
    AlphaAnimation fadeOutSnapshot = null;

    /**
     * AppEngine's settings must be available before construction. The stored full-screen flag is
     * only recorded here, and setFullScreen applies it.
     */
    public MainHandler(Context context) {
        this.context = context;
        // The default favicon is decoded once and kept for the handler's lifetime.
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_favicon);
        initAnimations();
        // Seeded from the full-screen setting, the same value fullScreen gets below.
        snapshotEnabled = AppEngine.getInstance().getSettings().isFullscreen();
        slideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_in);
        loadingTipsManager = new LoadingTipsManager(context, R.raw.loading_tips);
        fullScreen = AppEngine.getInstance().getSettings().isFullscreen();
    }

    public void setBottomHintBar(BottomHintBar bottomHintBar) {
        this.bottomHintBar = bottomHintBar;
    }

    public void setTabsBar(TabsBar tabsBar) {
        this.tabsBar = tabsBar;
    }

    public void setToolBar(ToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Relies on the cached flag, which only setFullScreen updates.
     */
    public void toggleFullScreen() {
        setFullScreen(!fullScreen);
    }

    public void setNavLayout(RelativeLayout navLayout) {
        this.navLayout = navLayout;

        // Both buttons are looked up inside navLayout, and each click listener holds this handler.
        backButton = (ImageView) navLayout.findViewById(R.id.shortcut_back_button);
        backButton.setOnClickListener(new MenuClickListener(this));

        forwardButton = (ImageView) navLayout.findViewById(R.id.shortcut_forward_button);
        forwardButton.setOnClickListener(new SendMessageClickListener(this));
    }

    public void setWebArea(WebArea webArea) {
        this.webArea = webArea;
    }

    public int getContentWidth() {
        // Needs setWebArea to have run first.
        return webArea.getContainerWidth();
    }

    public int getContentHeight() {
        return webArea.getContainerHeight();
    }

    public void setMenuLayout(RelativeLayout menuLayout) {
        this.menuLayout = menuLayout;
    }

    public void setDirectionLayout(DirectionLayout directionLayout) {
        this.directionLayout = directionLayout;
    }

    public void setShortcutLayout(RelativeLayout shortcutLayout) {
        this.shortcutLayout = shortcutLayout;
    }

    public ToolBar getToolBar() {
        return toolBar;
    }

    public TabsBar getTabsBar() {
        return tabsBar;
    }

    public void setKeyboardDetector(DetectSoftKeyboard softKeyboardDetector) {
        this.softKeyboardDetector = softKeyboardDetector;
    }

    public void setToolbarLayout(RelativeLayout snapshotLayout) {
        this.snapshotLayout = snapshotLayout;
        // Two 150 ms fades between alpha 0 and 0.5 are built. Calling this again replaces both
        // animations and their listeners.
        fadeInSnapshot = new AlphaAnimation(0.0f, 0.5f);
        fadeInSnapshot.setDuration(150);
        fadeInSnapshot.setAnimationListener(new MainAnimationListener(this));
        fadeOutSnapshot = new AlphaAnimation(0.5f, 0.0f);
        fadeOutSnapshot.setDuration(150);
        fadeOutSnapshot.setAnimationListener(new SnapshotFadeOutListener(this));
    }

    public DetectSoftKeyboard getSoftKeyboardDetector() {
        return softKeyboardDetector;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each msg.what code maps to one action. arg1, arg2 and obj carry that code's payload, and
        // codes not listed fall to the empty default.
        switch (msg.what) {
        case 1:
            // Code 1 switches with animation and action 1. Code 10 below switches without
            // animation and uses action 2.
            switchToTab((Tab) msg.obj, true, 1);
            break;
        case 2:
            updateTabsBar(1);
            break;
        case 3:
            // arg1 equal to 1 shows the bar. Any other value hides it.
            setQCenterBarEnabled(msg.arg1 == 1);
            break;
        case 7:
            setTabsBarProgress(msg.arg1);
            break;
        case 10:
            switchToTab((Tab) msg.obj, false, 2);
            break;
        case 11:
            // arg1 is a tab id. A null bitmap in obj falls back to the default icon.
            updateTabSnapshot(msg.arg1, (Bitmap) msg.obj);
            break;
        case 12:
            updateTabTitle(msg.arg1, (String) msg.obj);
            break;
        case 14:
            onTabLoaded((Tab) msg.obj, msg.arg1 == 1);
            break;
        case 16:
            onTabSelected(msg.arg1);
            break;
        case 17:
            openDownloads();
            break;
        case 19:
            openDownloads();
            break;
        case 20:
            openSettings();
            break;
        case 24:
            // The bookmark and history panel is shown first, then the toolbar menu is put away.
            AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_BOOKMARK_HISTORY);
            hideUnderLayer();
            break;
        case 25:
            onIdleTick();
            break;
        case 26:
            showAppBar();
            break;
        case 27: {
            int orientation = msg.arg1;
            // arg1 0 lets the system choose, 1 locks landscape and 2 locks portrait. Any other
            // value leaves the request unchanged.
            if (orientation == 0) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if (orientation == 1) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == 2) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            break;
        }
        case 28: {
            Tab tab = (Tab) msg.obj;
            // A null obj means the current tab. Internal pages never get a bookmark dialog.
            if (tab == null)
                tab = AppEngine.getInstance().getTabControl().getCurrentTab();
            if (tab != null && !MttPage.isInternalUrl(tab.getUrl())) {
                // The view is fetched lazily from the main content and kept for later requests and
                // refreshes.
                if (bookmarkView == null)
                    bookmarkView = AppEngine.getInstance().getMainContent().getBookmarkHistoryView();
                // ignore repeated requests within 350 ms
                if (Math.abs(System.currentTimeMillis() - this.lastBookmarkTime) > 350) {
                    bookmarkView.createBookmarkDialog(tab).show();
                }
                this.lastBookmarkTime = System.currentTimeMillis();
            }
            break;
        }
        case 29:
            // Ends the whole process at once, with no activity callbacks.
            android.os.Process.killProcess(android.os.Process.myPid());
            break;
        case 30:
            // arg1 59 opens login with action 7, arg1 60 with action 8, and any other value with
            // action 6.
            if (msg.arg1 == 59) {
                openLogin(7);
            } else if (msg.arg1 == 60) {
                openLogin(8);
            } else {
                openLogin(6);
            }
            break;
        case 31:
            openLoginWithArgs((Bundle) msg.obj);
            break;
        case 32:
            // Code 32 runs the startup tick and then the background tick. Code 33 runs only the
            // background tick.
            onStartupTick();
            // falls through
        case 33:
            onBackgroundTick();
            break;
        case 36:
            // The pending flag is cleared before the toast, so one finished sync shows one notice.
            if (AppEngine.getInstance().getSyncManager().isNotifyPending()) {
                AppEngine.getInstance().getSyncManager().setNotifyPending(false);
                Toast.makeText(context, context.getResources().getString(R.string.sync_notify_finished), 1000).show();
            }
            break;
        case 41:
            refreshActiveWebView();
            break;
        case 42:
            onResumeTick();
            break;
        case 43:
            toolBar.hideBarIfVisible();
            titlebarView.clearAllFocus();
            break;
        case 44:
            // Any pending 45 is dropped first, so each 44 restarts the 3.5 s timer. A 44 at 0 ms
            // and another at 2000 ms fade the shortcuts at 5500 ms, not at 3500 ms.
            removeMessages(45);
            sendEmptyMessageDelayed(45, 3500);
            if (directionLayout.getVisibility() == View.VISIBLE) {
                directionLayout.startAnimation(fadeOutAnimation);
            }
            break;
        case 45:
            // The shortcut fade-out listener runs when the 300 ms fade ends.
            shortcutLayout.startAnimation(shortcutFadeOutAnimation);
            break;
        case 47:
            // Reposts 44, so the timer restart happens on a later pass of the queue.
            sendEmptyMessage(44);
            break;
        case 48:
            sendEmptyMessage(44);
            // Restarts the shortcut timer, then shows the toolbar and refreshes the title bar.
            // Unlike 61, this case does not check for null.
            toolBar.applyToolBarState(View.VISIBLE, -1);
            titlebarView.refreshTitleBar();
            break;
        case 49:
            MainPanel.getMusicInfoBar().setInfoBarVisible(true);
            break;
        case 50:
            MainPanel.getMusicInfoBar().setInfoBarVisible(false);
            break;
        case 55:
            updateBookmarkView();
            break;
        case 56: {
            String urlToAdd2 = (String) msg.obj;
            // Only URLs that pass the Tenpay check are paid. Any other URL is ignored.
            if (Utils.isTenpayUrl(urlToAdd2)) {
                TenpayClient mTenpay = new TenpayClient(AppEngine.getInstance().getMainActivity());
                Logger.log("tenpay", "MSG_LOAD_TENPAY : " + urlToAdd2);
                mTenpay.pay(urlToAdd2);
            }
            break;
        }
        case 57: {
            String urlToAdd = (String) msg.obj;
            if (UrlUtility.isAlipaySecurityPayUrl(urlToAdd)) {
                // The pay string is everything after the first 13-character marker. For
                // "...securitypay/?a=1&b=2" the client gets "a=1&b=2".
                int end = urlToAdd.indexOf("securitypay/?");
                String url = urlToAdd.substring(end + "securitypay/?".length());
                AlipayClient.getInstance().pay(url);
            }
            break;
        }
        case 58:
            AppEngine.getInstance().getStartPage().postNickname(AppEngine.getInstance().getAccountManager().getNickName());
            break;
        case 61:
            // Null-checked form of showing the toolbar and refreshing the title bar.
            if (toolBar != null) {
                toolBar.applyToolBarState(View.VISIBLE, -1);
            }
            if (titlebarView != null) {
                titlebarView.refreshTitleBar();
            }
            break;
        case 62: {
            String version = (String) msg.obj;
            PluginManagerUi.togglePlugin(version);
            break;
        }
        case 63:
            AppEngine.getInstance().getMainActivity().hideWorkspaceTab();
            toolBar.refreshTitleBar();
            break;
        case 64:
            // obj must be a non-null Boolean, since it is unboxed.
            setSoftInputResize(((Boolean) msg.obj).booleanValue());
            break;
        case 65:
            AppEngine.getInstance().getMainActivity().showPreviewPanel();
            break;
        case 66:
            AppEngine.getInstance().getMainActivity().hideWorkspaceView();
            break;
        case 67:
            applySnapshotMode(msg.arg1);
            break;
        case 68:
            showHintText();
            break;
        case 69:
            openSkins();
            break;
        case 70:
            toolBar.hideMenu();
            break;
        case 1001:
            // arg1 is the action id, arg2 the open mode and obj the URL, as openUrl expects.
            openUrl(msg.arg1, msg.arg2, (String) msg.obj);
            break;
        case 1002:
            // A null obj clears the cache of every tab. A tab in obj clears only that tab.
            refreshTab((Tab) msg.obj);
            break;
        case 1003: {
            // The current tab's URL is synced first, and then the same URL is copied to both
            // address displays.
            Tab currentTab = AppEngine.getInstance().getTabControl().getCurrentTab();
            if (currentTab != null) {
                currentTab.syncUrl();
                toolBar.setAddressText(currentTab.getUrl());
                titlebarView.setUrlText(currentTab.getUrl());
            }
            break;
        }
        case 1004:
            toolBar.hideToolBarIfVisible();
            titlebarView.clearAllFocus();
            break;
        case 1005:
            // Carries the same action id and open mode as 1001, with the QuickLink in obj.
            openQuickLink(msg.arg1, msg.arg2, (QuickLink) msg.obj);
            break;
        default:
            break;
        }
    }

    /**
     * Mode -1 hides the popup and the soft keyboard and restores both bars. Any other mode fades
     * the snapshot layout in. Requires setToolbarLayout to have run first.
     */
    private void applySnapshotMode(int mode) {
        if (mode == -1) {
            toolBar.hideMenu();
            Utilities.hideSoftInput(softKeyboardDetector);
            if (toolBar != null) {
                toolBar.applyToolBarState(View.VISIBLE, -1);
            }
            if (titlebarView != null) {
                titlebarView.refreshTitleBar();
            }
        } else {
            toolBar.hideMenu();
            // Animation.cancel exists only from API level 8, so older systems just reset the
            // animation.
            if (Build.VERSION.SDK_INT > 7)
                fadeInSnapshot.cancel();
            fadeInSnapshot.reset();
            snapshotLayout.setVisibility(View.VISIBLE);
            // The layout is made visible before the fade starts, so the fade runs on a shown view.
            snapshotLayout.setAnimation(fadeInSnapshot);
            fadeInSnapshot.startNow();
        }
    }

    private void refreshTab(Tab tab) {
        // A null tab means all tabs. The loop holds tabControl's monitor so that other code
        // locking the same object cannot change the tab list mid-loop. Null entries are skipped.
        if (null == tab) {
            TabControl tabControl = AppEngine.getInstance().getTabControl();
            synchronized (tabControl) {
                int count = tabControl.getTabCount();
                for (int i = 0; i < count; i++) {
                    Tab temp = tabControl.getTab(i);
                    if (null != temp) {
                        temp.clearCache(true);
                    }
                }
            }
        } else {
            tab.clearCache(true);
        }
    }

    private void onTabLoaded(Tab tab, boolean makeActive) {
        // The tabs bar is told about the tab in every case. The toolbar and title bar are
        // refreshed only when makeActive is true.
        this.tabsBar.postTabUpdate(tab);
        this.tabsBar.postTabEvent(tab);
        if (makeActive) {
            toolBar.resetLoadingFlag();
            titlebarView.resetLoadingFlag();
            toolBar.refreshNavigation();
            titlebarView.refreshTitleBar();
        }

        if (tab.getWebView() != null) {
            // The finish work is posted one second later and only for tabs that already have a web
            // view.
            postDelayed(new TabFinishRunnable(this, tab), 1000);
        }

        // Once any quick link has been opened, every loaded tab is checked one second later.
        if (quickLinkMap != null) {
            Logger.log("MainHandler", "find a loading quicklink by tab");
            this.postDelayed(new TabAccessRunnable(this, tab), 1000);
        }
    }

    private void onTabUrlChanged(Tab tab, String url) {
        // Progress and state are both reported at the tab's current index in the tab control.
        this.tabsBar.postProgress(AppEngine.getInstance().getTabControl().indexOfTab(tab));
        this.tabsBar.onTabStateChanged(AppEngine.getInstance().getTabControl().indexOfTab(tab));

        // Only the foreground tab updates the address displays, so background loads leave them
        // alone.
        if (tab.isForeground()) {
            toolBar.onPageLoadStart(url);
            titlebarView.showUrl(url);
        }
    }

    private void showTabLimitDialog(TabControl tabControl, String url, int openMode) {
        MttSubDialog dialog = new MttSubDialog(context);
        dialog.setTitle(context.getString(R.string.tab_limit_title));
        dialog.setMessage(context.getString(R.string.tab_limit_message));
        // The open-here listener gets the URL and open mode so it can retry the load from the
        // dialog. The second button gets only the dialog.
        dialog.setFirstButton(context.getString(R.string.tab_limit_open_here), new UrlClickListener(this, tabControl, url, openMode, dialog));
        dialog.setSecondButton(context.getString(R.string.tab_limit_cancel), new DismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Action 1 opens a new tab when canAddTab allows it. Action 3 opens a new tab after the
     * current one. Action 4 reuses the current tab if it can, otherwise it opens a new one. Action
     * 5 forces a new tab. Any other action loads in the current tab. Returns the new tab, or the
     * current tab for the in-place path, and null when a limit dialog shows, the tab can't be
     * created, or action 4 reuses a tab.
     */
    public Tab openUrl(int actionId, int openMode, String url) {
        Logger.log("MainHandler", "doGo, url:" + url + ", openType:" + actionId);

        // The toolbar's search and address boxes (with their drop-downs and the keyboard) stay
        // open for action 3 and for "mtt:start", compared ignoring case.
        if (actionId != 3 && !"mtt:start".equalsIgnoreCase(url)) {
            // Every other action first puts away the toolbar's focus with state 102.
            toolBar.resetFocusState(102);
        }
        TabControl tabControl = AppEngine.getInstance().getTabControl();
        Tab tab = null;
        if (actionId == 1) {
            // For action 1 the dialog shows only when no tab can be added, the current tab is not
            // the start page, the open mode is not 4, and the target is not the start page. The
            // current tab must be non-null here.
            if (!tabControl.canAddTab()
                    && !"mtt:start".equalsIgnoreCase(tabControl.getCurrentTab().getUrl())
                    && openMode != 4 && !"mtt:start".equalsIgnoreCase(url)) {
                showTabLimitDialog(tabControl, url, openMode);
                return null;
            }
            tab = tabControl.createTabWithUrl(url);
            // A failed creation returns null before anything is added to the tab control or the
            // tabs bar.
            if (tab == null) {
                return null;
            }

            AppEngine.getInstance().getTabControl().addTab(tab);
            this.tabsBar.addTab(tab);
            toolBar.onTabChanged(tab);
            titlebarView.setCurrentTab(tab);

        } else if (actionId == 3) {
            // no more than 16 tabs may be open
            if (AppEngine.getInstance().getTabControl().getTabCount() >= 16) {
                showTabLimitDialog(tabControl, url, openMode);
                return null;
            }
            tab = tabControl.createTabWithUrl(url);
            // The tab is placed after the toolbar's current tab in both the model and the tabs
            // bar. Unlike actions 1, 4 and 5, the toolbar and title bar are not pointed at the new
            // tab here.
            AppEngine.getInstance().getTabControl().addTabAfter(tab, toolBar.getCurrentTab());
            this.tabsBar.addTabAfter(tab, toolBar.getCurrentTab());
        } else if (actionId == 4) {
            Tab currentTab = tabControl.getCurrentTab();
            if (currentTab != null && currentTab.canReuse()) {
                // The reused tab is loaded and activated inside loadUrlInTab. tab is left null, so
                // the activation step at the end is skipped.
                loadUrlInTab(currentTab, url, openMode);
                tab = null;
            } else {
                if (AppEngine.getInstance().getTabControl().getTabCount() >= 16) {
                    showTabLimitDialog(tabControl, url, openMode);
                    return null;
                }
                tab = tabControl.createTabWithUrl(url);
                AppEngine.getInstance().getTabControl().addTab(tab);
                this.tabsBar.addTab(tab);
                toolBar.onTabChanged(tab);
                titlebarView.setCurrentTab(tab);
            }

        } else {
            // The path for any action other than 1, 3, 4 and 5.
            if (actionId != 5) {
                loadUrlInTab(tabControl.getCurrentTab(), url, openMode);
                // 8 equals View.GONE, so the toolbar is hidden with the given open mode.
                toolBar.applyToolBarState(8, openMode);
                final Tab currentTab = tabControl.getCurrentTab();
                if (currentTab == null) {
                    return null;
                }
                final MttWebView webView = currentTab.getWebView();
                // In windowed mode the title bar leaves its old parent, and the web view's
                // embedded bar is cleared and then set, so the current page shows it. In full
                // screen it stays out of every web view.
                if (webView != null && !fullScreen) {
                    final TitlebarInsideWebView titlebar = titlebarView;
                    if (titlebar.getParent() != null) {
                        ((ViewGroup) titlebar.getParent()).removeView(titlebar);
                    }
                    MttWebViewFactory.applyEmbeddedTitleBar(webView, null);
                    MttWebViewFactory.applyEmbeddedTitleBar(webView, titlebar);
                }
                return tabControl.getCurrentTab();
            }
            if (AppEngine.getInstance().getTabControl().getTabCount() >= 16) {
                // When the current tab shows an internal page, its focus state is reset again
                // before the dialog.
                if (MttPage.isInternalUrl(AppEngine.getInstance().getTabControl().getCurrentTab().getUrl())) {
                    toolBar.resetFocusState(102);
                }
                showTabLimitDialog(tabControl, url, openMode);
                return null;
            }
            tab = tabControl.createTabWithUrl(url);
            AppEngine.getInstance().getTabControl().addTab(tab);
            this.tabsBar.addTab(tab);
            toolBar.onTabChanged(tab);
            titlebarView.setCurrentTab(tab);
            // Marks this tab for the two-argument activation just below.
            this.forceNewTab = true;
        }

        if (tab != null) {
            if (forceNewTab) {
                // Only tabs created by action 5 get the extra true flag.
                tab.activate(openMode, true);
                forceNewTab = false;
            } else
                tab.activate(openMode);
        }

        return tab;
    }

    void loadUrlInTab(Tab tab, String url, int openMode) {
        // A null tab or URL does nothing, not even activation.
        if (tab != null && url != null) {
            tab.setUrl(url);
            tab.loadUrl(url);
            // For the browser's own URLs the tabs bar gets a tab event and full progress at once.
            if (MttPage.isMttUrl(url)) {
                tabsBar.postTabEvent(tab);
                tabsBar.updateProgress(100);
            }
            toolBar.resetLoadingFlag();
            titlebarView.resetLoadingFlag();
            toolBar.setAddressText(url);
            titlebarView.setUrlText(url);

            if (tab != null) {
                // The title bar is moved only when it is not already a child of this tab's web
                // view and the screen is not in full-screen mode. Moving it otherwise would detach
                // and reattach it for nothing.
                if (tab.getWebView() != null
                        && tab.getWebView() != titlebarView.getParent()
                        && !fullScreen) {
                    final TitlebarInsideWebView titlebar = titlebarView;
                    if (titlebar.getParent() != null) {
                        ((ViewGroup) titlebar.getParent()).removeView(titlebar);
                    }
                    MttWebViewFactory.applyEmbeddedTitleBar(tab.getWebView(), null);
                    MttWebViewFactory.applyEmbeddedTitleBar(tab.getWebView(), titlebar);
                }
                tab.activate(openMode);
            }
        }
    }

    public void switchToTab(Tab tab, boolean useAnimation, int action) {
        // A null tab is ignored. The old tab is deselected before the model switches, and then the
        // toolbar, title bar and tabs bar follow the new tab.
        if (tab != null) {
            Tab current = AppEngine.getInstance().getTabControl().getCurrentTab();
            if (current != null) {
                current.setSelected(false);
            }

            AppEngine.getInstance().getTabControl().switchToTab(tab, useAnimation);
            toolBar.onTabChanged(tab);
            titlebarView.setCurrentTab(tab);
            // The tabs bar gets the tab's new index and the caller's action code.
            this.tabsBar.switchToTab(tab, AppEngine.getInstance().getTabControl().indexOfTab(tab), action);
        }
    }

    private void updateTabsBar(int status) {
        // Passes the status on unchanged. Message 2 always sends 1.
        tabsBar.onTabStateChanged(status);
    }

    private void setQCenterBarEnabled(boolean enabled) {
        if (qCenterBar != null) {
            qCenterBar.setVisible(enabled);
        }
    }

    private void setTabsBarProgress(int progress) {
        tabsBar.updateProgress(progress);
    }

    private void updateTabSnapshot(int tabId, Bitmap snapshot) {
        Bitmap bmp = snapshot;
        if (bmp == null) {
            bmp = defaultBitmap;
        }
        // Zero-sized bitmaps are skipped. Others are scaled to a square whose side is the default
        // icon's width, so a 64×48 icon becomes 32×32 when the default is 32 px wide.
        if (bmp.getWidth() > 0 && bmp.getHeight() > 0) {
            bmp = Bitmap.createScaledBitmap(bmp, defaultBitmap.getWidth(), defaultBitmap.getWidth(), true);

            Tab tab = AppEngine.getInstance().getTabControl().getTabById(tabId);
            // An unknown id stores nothing, and the scaled bitmap is dropped.
            if (tab != null) {
                tab.setIcon(bmp);
                int position = AppEngine.getInstance().getTabControl().indexOfTab(tab);
                this.tabsBar.setTabIcon(position, bmp);
            }
        }
    }

    private void updateTabTitle(int tabId, String title) {
        Tab tab = AppEngine.getInstance().getTabControl().getTabById(tabId);
        // The title is placed by the tab's current index in the tab control.
        int position = AppEngine.getInstance().getTabControl().indexOfTab(tab);
        this.tabsBar.setTabTitle(position, title);
    }

    private void onTabSelected(int actionCode) {}

    private void updateBookmarkView() {
        if (bookmarkView != null) {
            bookmarkView.refresh();
        }
    }

    public boolean isCurrentTabReady() {
        Tab tab = null;
        // Returns false when the tab control or the current tab is missing.
        if (AppEngine.getInstance().getTabControl() != null) {
            tab = AppEngine.getInstance().getTabControl().getCurrentTab();
        }
        return tab != null ? tab.isReady() : false;
    }

    @Override
    public void onPageVisibility(Tab tab, boolean isFrontTab) {
        // A page becoming visible is treated like a loaded tab, and it becomes active only when it
        // is the front tab.
        onTabLoaded(tab, isFrontTab);
    }

    @Override
    public void onPageStarted(Tab tab, String url) {
        onTabUrlChanged(tab, url);
        // The security check runs only for http and https URLs and only when the security setting
        // is on. The result listener is bound to this tab.
        if ((UrlUtility.isHttpUrl(url) || UrlUtility.isHttpsUrl(url))
                && AppEngine.getInstance().getSettingManager().isSecurity()) {
            AppEngine.getInstance().getSecurityManager().checkUrlSecurity(url, null, null,
                    new TabSecurityListener(this, tab));
        }
        // The hint is posted as message 68 and the shown flag is set, so it is shown once even
        // though it runs later from the queue.
        if (!AppEngine.getInstance().getSettings().isNetworkTipsShowed() && AppEngine.getInstance().isHintAllowed()) {
            sendEmptyMessage(68);
            AppEngine.getInstance().getSettings().setNetworkTipsShowed(true);
        }
    }

    @Override
    public void onTabActivated(Tab tab) {
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // The progress goes to the tabs bar whatever tab sent it.
        tabsBar.updateProgress(newProgress);
    }

    @Override
    public void onReceivedIcon(Bitmap icon, Tab tab) {
        updateTabSnapshot(tab.getId(), icon);
    }

    @Override
    public void onReceivedTitle(String title, Tab tab) {
        // The tab is found again by id, and then the toolbar and title bar redraw their titles.
        updateTabTitle(tab.getId(), title);
        toolBar.onPageTitleUpdated();
        titlebarView.refreshTitleBar();
        // The visited page goes into history, as a revisit from the history view does.
        if (!AppEngine.getInstance().getSettingManager().isPrivacyMode())
            AppEngine.getInstance().getHistoryManager().addOrUpdate(title, tab.getUrl(), tab.getFavicon());
    }

    @Override
    public void onPageFinished(Tab tab) {
        // A finished page selects its tab without animation, using action 2 like message 10.
        switchToTab(tab, false, 2);
    }

    public void setDialogManager(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setCustomViewCallback(WebChromeClient.CustomViewCallback callback) {
        this.customViewCallback = callback;
    }

    public WebChromeClient.CustomViewCallback getCustomViewCallback() {
        return customViewCallback;
    }

    @Override
    public void onShowCustomView(VideoView view, WebChromeClient.CustomViewCallback callback) {
        // Stored so they can be read through getVideoView and getCustomViewCallback once the video
        // activity has started.
        setVideoView(view);
        setCustomViewCallback(callback);
        context.startActivity(new Intent(context, Html5VideoAcitivity.class));
    }

    @Override
    public void onSslError(SslErrorHandler handler) {
        MttSubDialog dialog = new MttSubDialog(context);
        dialog.setTitle(context.getString(R.string.ssl_warning_title));
        dialog.setMessage(context.getString(R.string.ssl_warning_message));
        // Both buttons get the SslErrorHandler and the dialog, so each listener can settle the
        // error and close the dialog itself.
        dialog.setFirstButton(context.getString(R.string.ssl_continue), new SslProceedClickListener(this, handler, dialog));
        dialog.setSecondButton(context.getString(R.string.ssl_cancel), new SslCancelClickListener(this, handler, dialog));
        dialog.show();
    }

    public void showMusicAppBar() {
        AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_APP_BAR, "music");
    }

    public void requestExit(boolean isShowAskDlg) {
        // Focus is put away before either exit path.
        toolBar.resetFocusState(102);
        final Activity parent = (Activity) this.context;
        if (isShowAskDlg) {
            final MttSubDialog confirmQuitDlg = new MttSubDialog(context, 2);
            confirmQuitDlg.setTitle(context.getString(R.string.exit_dialog_title));
            View dlgView = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null, false);

            // Both checkboxes are passed to the OK listener, which reads them when the user
            // confirms.
            final CheckBox mMovetoStatServerCB = (CheckBox) dlgView.findViewById(R.id.exit_clear_data_checkbox);
            final CheckBox mClearHistoryCB = (CheckBox) dlgView.findViewById(R.id.exit_no_prompt_checkbox);

            confirmQuitDlg.setPanelView(dlgView);
            confirmQuitDlg.setFirstButton(context.getString(R.string.button_ok), new ClearDataClickListener(this,
                    mMovetoStatServerCB, mClearHistoryCB, confirmQuitDlg, parent));

            confirmQuitDlg.setSecondButton(context.getString(R.string.button_no), new StatDismissClickListener(this,
                    confirmQuitDlg));

            // These stats are recorded when the dialog is built, from the checkboxes' initial
            // states: 0 when checked and 1 when not.
            if (mMovetoStatServerCB.isChecked()) {
                AppEngine.getInstance().getStatManager().setUserBehavior(515, 0);
            } else {
                AppEngine.getInstance().getStatManager().setUserBehavior(515, 1);
            }
            if (mClearHistoryCB.isChecked()) {
                AppEngine.getInstance().getStatManager().setUserBehavior(514, 0);
            } else {
                AppEngine.getInstance().getStatManager().setUserBehavior(514, 1);
            }

            confirmQuitDlg.show();
        } else {
            // Without the dialog, the engine shuts down before the activity finishes.
            AppEngine.getInstance().exit();
            parent.finish();
        }
    }

    private void openDownloads() {
        // Shows the downloads panel and then puts the toolbar menu away, like the settings, skins
        // and login openers.
        AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_DOWNLOAD);
        hideUnderLayer();
    }

    private void openSkins() {
        AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_SKINS);
        hideUnderLayer();
    }

    private void onIdleTick() {}

    private void openSettings() {
        AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_SETTING);
        hideUnderLayer();
    }

    private void openLogin(int actionIndex) {
        AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_LOGIN, actionIndex);
        hideUnderLayer();
    }

    private void onBackgroundTick() {}

    private void onResumeTick() {}

    private void onStartupTick() {}

    /**
     * show the login panel
     * 
     * @param bundle
     */
    private void openLoginWithArgs(Bundle bundle) {
        // Unlike openLogin, the toolbar menu is left as it is.
        AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_LOGIN, bundle);
    }

    public void hideUnderLayer() {
        toolBar.hideMenu();
    }

    private void showAppBar() {
        AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_APP_BAR);
        // Marks the menu button as selected while the app bar panel is open.
        toolBar.setMenuSelected();
    }

    public void setFullScreen(boolean enable) {
        Activity parent = (Activity) this.context;
        if (enable) {
            // Before API level 11 full screen is also set as a window flag. Newer systems rely
            // only on hiding the bars.
            if (Build.VERSION.SDK_INT < 11) {
                parent.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            this.tabsBar.setContainerVisibility(View.GONE);
            this.toolBar.applyToolBarState(View.GONE, -1);
            titlebarView.setVisibility(View.GONE);
            this.toolBar.setFullScreen(enable);
            setNavLayoutVisible(true);
            setDirectionLayoutVisible(true);

            // The choice is saved in settings, so the constructor restores it next time.
            AppEngine.getInstance().getSettings().setFullscreen(true);

            // detach the title bar from every tab's web view
            int tabCount = AppEngine.getInstance().getTabControl().getTabCount();
            // Every tab's web view loses its embedded title bar. Tabs without a web view are
            // skipped.
            for (int i = 0; i < tabCount; i++) {
                MttWebView webView = AppEngine.getInstance().getTabControl().getTab(i).getWebView();
                if (webView != null) {
                    MttWebViewFactory.applyEmbeddedTitleBar(webView, null);
                }
            }

        } else {
            if (Build.VERSION.SDK_INT < 11) {
                parent.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // Drops any pending shortcut fade, since the shortcut layout is hidden just below.
            removeMessages(45);

            this.tabsBar.setContainerVisibility(View.VISIBLE);
            this.toolBar.applyToolBarState(View.VISIBLE, -1);
            titlebarView.setVisibility(View.VISIBLE);

            this.toolBar.setFullScreen(enable);
            setNavLayoutVisible(false);
            setDirectionLayoutVisible(false);
            setShortcutLayoutVisible(false);

            AppEngine.getInstance().getSettings().setFullscreen(false);
            // The current tab must be non-null here. Only its web view gets the title bar back
            // after it leaves its old parent.
            if (AppEngine.getInstance().getTabControl().getCurrentTab().getWebView() != null) {
                final TitlebarInsideWebView titlebar = titlebarView;
                if (titlebar.getParent() != null) {
                    ((ViewGroup) titlebar.getParent()).removeView(titlebar);
                }
                MttWebViewFactory.applyEmbeddedTitleBar(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView(),
                        titlebar);
            }
        }
        // Written last, so isFullScreen returns the old mode while the switch is under way.
        fullScreen = enable;
    }

    final void setDirectionLayoutVisible(boolean enable) {
        if (enable) {
            // The images are set only while the layout is shown. Resource id 0 clears them when it
            // is hidden, so the hidden layout holds no drawables.
            ImageView rotationButton = (ImageView) directionLayout.findViewById(R.id.direction_rotate_button);
            rotationButton.setImageResource(R.drawable.direction_rotate_button);
            RelativeLayout content = (RelativeLayout) directionLayout.findViewById(R.id.direction_content);
            content.setBackgroundResource(R.drawable.direction_content_bg);
            directionLayout.setVisibility(View.VISIBLE);
        } else {
            directionLayout.setVisibility(View.GONE);
            ImageView rotationButton = (ImageView) directionLayout.findViewById(R.id.direction_rotate_button);
            rotationButton.setImageResource(0);
            RelativeLayout content = (RelativeLayout) directionLayout.findViewById(R.id.direction_content);
            content.setBackgroundResource(0);
        }
    }

    final void setShortcutLayoutVisible(boolean enable) {
        if (enable) {
            // Follows the same pattern as the direction layout: six button images and the
            // background are loaded when the layout is shown and cleared with resource id 0 when
            // it is hidden.
            ImageView backButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_back_button);
            backButton.setImageResource(R.drawable.shortcut_back);

            ImageView forwardButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_forward_button);
            forwardButton.setImageResource(R.drawable.shortcut_forward);

            ImageView openBookmarkButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_bookmarks_button);
            openBookmarkButton.setImageResource(R.drawable.shortcut_open_bookmark);

            ImageView openHistoryButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_history_button);
            openHistoryButton.setImageResource(R.drawable.shortcut_history);

            ImageView addBookmkarkButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_add_bookmark_button);
            addBookmkarkButton.setImageResource(R.drawable.shortcut_add_bookmark);

            ImageView followButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_follow_button);
            followButton.setImageResource(R.drawable.shortcut_follow);

            shortcutLayout.setVisibility(View.VISIBLE);
            shortcutLayout.setBackgroundResource(R.drawable.shortcut_layout_bg);
        } else {
            shortcutLayout.setVisibility(View.GONE);

            ImageView backButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_back_button);
            backButton.setImageResource(0);

            ImageView forwardButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_forward_button);
            forwardButton.setImageResource(0);

            ImageView openBookmarkButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_bookmarks_button);
            openBookmarkButton.setImageResource(0);

            ImageView openHistoryButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_history_button);
            openHistoryButton.setImageResource(0);

            ImageView addBookmkarkButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_add_bookmark_button);
            addBookmkarkButton.setImageResource(0);

            ImageView followButton = (ImageView) shortcutLayout.findViewById(R.id.shortcut_follow_button);
            followButton.setImageResource(0);
            shortcutLayout.setBackgroundResource(0);
        }
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    private void initAnimations() {
        // The 300 ms fades used on the direction layout. Their listeners, like those of the
        // shortcut fades, hold this handler.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

        fadeInAnimation.setDuration(300);
        fadeOutAnimation.setDuration(300);

        fadeInAnimation.setAnimationListener(new ShowAnimationListener(this));
        fadeOutAnimation.setAnimationListener(new HideAnimationListener(this));

        shortcutFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        shortcutFadeInAnimation.setDuration(300);
        shortcutFadeInAnimation.setAnimationListener(new ShortcutShowListener(this));

        shortcutFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        shortcutFadeOutAnimation.setDuration(300);
        shortcutFadeOutAnimation.setAnimationListener(new ShortcutHideListener(this));
    }

    public void setNavLayoutVisible(boolean enable) {
        if (enable) {
            // Visibility is changed only when it differs, so repeated calls don't relayout.
            if (navLayout.getVisibility() != View.VISIBLE)
                navLayout.setVisibility(View.VISIBLE);
        } else {
            if (navLayout.getVisibility() == View.VISIBLE)
                navLayout.setVisibility(View.GONE);
        }
    }

    public void refreshActiveWebView() {
        // Reloads the start page's quick links when a start page exists, and does nothing
        // otherwise.
        if (AppEngine.getInstance().getStartPage() != null)
            AppEngine.getInstance().getStartPage().reloadQuickLinks();
    }

    private void openQuickLink(int actionId, int openMode, QuickLink link) {
        Logger.log("MainHandler", "go and get snapshot");
        // openUrl may return null, for example when a limit dialog shows or a tab is reused.
        // addQuickLinkForTab then stores nothing but still creates the map.
        Tab newtab = this.openUrl(actionId, openMode, link.getUrl());
        addQuickLinkForTab(newtab, link);
    }

    public void refreshNavigationBars() {
        if (AppEngine.getInstance().getStartPage() != null)
            AppEngine.getInstance().getStartPage().refreshMostVisit();
        if (AppEngine.getInstance().getStartPage() != null)
            AppEngine.getInstance().getStartPage().reloadQuickLinks();
    }

    private void addQuickLinkForTab(Tab tab, QuickLink link) {
        if (quickLinkMap == null) {
            quickLinkMap = new HashMap();
        }
        // The first link opened in a tab is kept. Later links for the same tab are ignored until
        // its entry is removed.
        if (tab != null && link != null)
            if (!quickLinkMap.containsKey(tab))
                quickLinkMap.put(tab, link);
    }

    private void removeQuickLinkForTab(Tab tab) {
        if (quickLinkMap != null && tab != null)
            quickLinkMap.remove(tab);
    }

    void saveQuickLinkSnapshot(Tab tab) {
        // quickLinkMap must already exist. Tabs without an entry do nothing.
        QuickLink link = (QuickLink) this.quickLinkMap.get(tab);
        if (link != null) {
            Logger.log("MainHandler", "find a loading quicklink and add snapshot");
            if (tab.getWebView() != null) {
                // The snapshot is 203×129 and is written to a temporary file only to measure its
                // encoded size.
                Bitmap bitmap = AppEngine.getInstance().getQuickLinkManager().captureSnapshot(tab.getWebView(), 203, 129);
                File temp = new File(FileUtils.getAppFilesDir(), "tempsnapshot.png");
                FileUtils.saveBitmap(temp, bitmap);
                // only keep snapshots larger than 1 KB
                if (temp.length() > 1024) {
                    AppEngine.getInstance().getQuickLinkManager().onSnapshotCompleted(bitmap, tab.getWebView().getTitle(), link);
                }
                // The temporary file is deleted whether or not the snapshot is used. A 900-byte
                // file is dropped, but its entry is still removed below.
                FileUtils.deleteQuietly(temp);
                // Only reached when the tab has a web view, so a tab without one keeps its entry
                // for a later try.
                removeQuickLinkForTab(tab);
            }
        }
    }

    public void setSnapshotEnabled(boolean enable) {
        snapshotEnabled = enable;
    }

    public void setKeepScreenOn(boolean keep) {
        // Forwarded to the keyboard detector view, which must already be set.
        softKeyboardDetector.setKeepScreenOn(keep);
    }

    private void showAppBarIfNeeded() {
    }

    public void openNextTab() {
        TabControl tabControl = AppEngine.getInstance().getTabControl();
        // At the last tab the index equals the count, and nothing happens.
        int currentTab = tabControl.getCurrentIndex() + 1;
        if (currentTab < tabControl.getTabCount()) {
            Tab tab = AppEngine.getInstance().getTabControl().getTab(currentTab);
            // Selection goes through the tabs bar with animation and action 2, so the bar and the
            // model change together.
            getTabsBar().selectTab(tab, AppEngine.getInstance().getTabControl().indexOfTab(tab), true, 2);
        }
    }

    public void openPreviousTab() {
        int currentTab = AppEngine.getInstance().getTabControl().getCurrentIndex() - 1;
        // At the first tab the index is -1, and nothing happens.
        if (currentTab >= 0) {
            Tab tab = AppEngine.getInstance().getTabControl().getTab(currentTab);
            getTabsBar().selectTab(tab, AppEngine.getInstance().getTabControl().indexOfTab(tab), true, 2);
        }
    }

    public void openCurrentTabFavorite() {
        Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
        if (tab != null) {
            // Goes through message 28, so the 350 ms repeat guard applies.
            obtainMessage(28, tab).sendToTarget();
        }
    }

    public void closeMainActivityPanel() {
        ((MainActivity) context).hideUserGuide();
    }

    public void setSoftInputResize(boolean enable) {
        // true sets SOFT_INPUT_STATE_ALWAYS_HIDDEN, and false sets SOFT_INPUT_STATE_HIDDEN. The
        // whole mode is replaced, so any adjust flags set earlier are not kept.
        if (enable) {
            ((MainActivity) context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            ((MainActivity) context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public void focusCurrentWebView() {
        // Both bars give up focus before the web view asks for it, and then both reset their focus
        // state with 102.
        toolBar.clearAllFocus();
        titlebarView.clearAllFocus();
        if (AppEngine.getInstance().getTabControl().getCurrentTab() != null
                && AppEngine.getInstance().getTabControl().getCurrentTab().getWebView() != null)
            AppEngine.getInstance().getTabControl().getCurrentTab().getWebView().requestFocus();
        toolBar.resetFocusState(102);
        titlebarView.clearFocusAfterAction(102);
    }

    public void setAikanContainer(ViewGroup container) {
        aikanContainer = container;
    }

    public void showAikan() {
        // Each call adds the view again, and aikanContainer must be set first.
        View view = AikanInstance.getInstance(context).getView();
        aikanContainer.addView(view);
        aikanContainer.setVisibility(View.VISIBLE);
    }

    public void hideAikanView() {
        aikanContainer.removeAllViews();
        aikanContainer.setVisibility(View.GONE);
    }

    /**
     * Closes the reader: an article open in it is closed as well, so the reader is not found
     * with it the next time it opens.
     */
    public void destroyVideoPlayer() {
        if (AikanInstance.getInstance(context).isContentVisible())
            AikanContentManager.getInstance().hide();
        hideAikanView();
    }

    public boolean isVideoPlaying() {
        // Reports only whether the container is visible.
        return aikanContainer.getVisibility() == View.VISIBLE;
    }

    public void showBottomHintBar() {
        bottomHintBar.setVisibility(View.VISIBLE);
    }

    public void hideBottomHintBar() {
        bottomHintBar.setVisibility(View.GONE);
    }

    public BottomHintBar getBottomHintBar() {
        return this.bottomHintBar;
    }

    public void showHintText() {
        TextView textView = new TextView(context);
        // The hint is a text view of at most two lines, sized in pixels from the dimension
        // resource.
        textView.setText(context.getString(R.string.bottom_hint_text));
        textView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
        textView.setMaxLines(2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.hint_text_size));

        BottomHintBar hintbar = getBottomHintBar();
        hintbar.setContent(textView);
        // Style 1 with two buttons. Each listener holds this handler.
        hintbar.setStyle(1);
        hintbar.setLeftButtonListener(new ResetClickListener(this));
        hintbar.setRightButtonListener(new PanelClickListener(this));
        hintbar.setButtonTexts(context.getString(R.string.hint_bar_ok), context.getString(R.string.hint_bar_cancel));
        showBottomHintBar();
    }

    /**
     * Starts the sync the user asked for before logging in (login centre opened with 7).
     */
    public void startPendingSync() {
        AppEngine.getInstance().getUserManager().startSync(false);
    }

    /**
     * The activity came back to the front; the resume tick (message 42) runs from the queue.
     */
    public void onResume() {
        sendEmptyMessage(42);
    }

    /**
     * The main menu was placed for the old screen size, so it is put away.
     */
    public void onOrientationChanged() {
        if (toolBar != null) {
            toolBar.hideMenu();
        }
    }

    /**
     * Flips the image loading setting and applies it to every open tab's web view.
     */
    public void toggleImageMode() {
        // The setting is flipped and saved first, and then pushed to each open tab that has a web
        // view.
        boolean load = !AppEngine.getInstance().getSettingManager().isImageLoad();
        AppEngine.getInstance().getSettingManager().setImageLoad(load);
        TabControl tabControl = AppEngine.getInstance().getTabControl();
        for (int i = 0; i < tabControl.getTabCount(); i++) {
            MttWebView webView = tabControl.getTab(i).getWebView();
            if (webView != null) {
                webView.getSettings().setLoadsImagesAutomatically(load);
            }
        }
    }
}
