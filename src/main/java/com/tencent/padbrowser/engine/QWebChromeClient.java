/*
 * WebChromeClient bound to one Tab. It forwards page events (progress, title, icon, focus, window
 * close and fullscreen video) to a list of QWebChromeClientObserver objects, and many of these
 * events are forwarded only while the tab is in the foreground. During loading it keeps JavaScript
 * enabled on the tab's MttWebView, then clears that flag and syncs cookies once progress reaches
 * 100. User-triggered popups become new tabs whose WebView is handed back through the
 * WebViewTransport message. Database quota requests go to one WebStorageSizeManager shared by all
 * instances.
 */
package com.tencent.padbrowser.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.observer.QWebChromeClientObserver;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.webview.MttWebView;
import com.tencent.padbrowser.ui.MttSubDialog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Manage WebView browser's Chrome Dialog
 * 
 */
public final class QWebChromeClient extends WebChromeClient {
	/**
	 * Match-parent layout parameters; the centered variant below adds Gravity.CENTER.
	 */
	protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
	        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	protected static final FrameLayout.LayoutParams CENTERED_PARAMS = new FrameLayout.LayoutParams(
	        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER);
	TouchBlockerLayout chromeState;
	/**
	 * Observers notified in insertion order; addObserver keeps out duplicates.
	 */
	private ArrayList observers = new ArrayList();
	

    // These refer to the fullscreen video elements
	CustomViewCallback customViewCallback; 
	/**
	 * When non-null, the methods below treat a custom (video) view as showing; hideCustomView
	 * clears it.
	 */
	private View       customView;
	int pendingFlag;
	/**
	 * Supplies the tab bar, toolbar and title bar for popup tabs, and runs the fullscreen-exit
	 * runnable.
	 */
	private MainHandler handler;
	/**
	 * The tab whose events this client reports; observers receive it as the event source.
	 */
	private final Tab tab;

	public QWebChromeClient(Tab tab, MainHandler qCenter) {
		this.tab = tab;
		this.handler = qCenter;
	}

	public void setHandler(MainHandler handler) {
		this.handler = handler;
	}

	private static WebStorageSizeManager quotaManager;

	/** The quota manager shared by every tab, sized from the disk that holds the web databases. */
	static synchronized WebStorageSizeManager getQuotaManager() {
		// Created once under the class lock, so every tab shares the same instance.
		if (quotaManager == null) {
			Context context = AppEngine.getInstance().getContext();
			// getDir with mode 0 (private) returns the app's databases directory and creates it if
			// missing.
			String dir = context.getDir("databases", 0).getPath();
			quotaManager = new WebStorageSizeManager(context, new WebStorageSizeManager.StatFsDiskInfo(dir),
					new WebStorageSizeManager.WebKitAppCacheInfo(context.getDir("appcache", 0).getPath()));
		}
		return quotaManager;
	}
	
	public void addObserver(QWebChromeClientObserver _ob) {
		// Duplicates are detected with equals, so each observer is called once per event.
		if (!observers.contains(_ob)) {
			observers.add(_ob);
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	    Logger.log("QWebViewClientQWebChromeClient", "onProgressChanged(WebView view, int newProgress), " + newProgress + " the web is " + view.getUrl());
	    if (tab != null) {
	    	MttWebView webView = tab.getWebView();
	        if (webView != null) {
		        // The keep-JS flag is set on every progress update while loading and cleared at
		        // 100.
		        if (!webView.isKeepJsEnabled()) {
		            webView.setKeepJsEnabled(true);
		        }    
	        }
	    }
	    if (newProgress == 100) {
	        if (tab != null) {
	        	MttWebView webView = tab.getWebView();
	            if (webView != null) {
	                webView.setKeepJsEnabled(false);
	            }
	        }
	        // When loading completes, cookies are flushed to persistent storage.
	        CookieSyncManager.getInstance().sync();
	    }
	    
		// Only a foreground tab reports progress to observers.
		if(tab.isForeground() && observers.size() != 0) {
			for(Iterator i = observers.iterator();i.hasNext();) {
				QWebChromeClientObserver _ob = (QWebChromeClientObserver) i.next();
				_ob.onProgressChanged(newProgress);
			}
		}
		
		
	}

	@Override
	public void onCloseWindow(WebView window) {
		Logger.log("QWebViewClientQWebChromeClient","onCloseWindow(WebView window)");
		Tab parent = tab.getParentTab();
		// Observers hear about a closing window only for a tab that has a parent. A foreground tab
		// first reports the parent as finished; every observer then gets onTabActivated with this
		// tab.
		if (parent != null && observers.size() != 0) {
			for(Iterator i = observers.iterator(); i.hasNext();){
				QWebChromeClientObserver _ob = (QWebChromeClientObserver) i.next();
				if(tab.isForeground()){
					_ob.onPageFinished(parent);
				}
				_ob.onTabActivated(tab);
			}
		}
	}

	// WebChromeClient.onCreateWindow 的参数—isDialog :true 表示是一种dialog弹出窗口,false表示是一般的窗口
	// WebChromeClient.onCreateWindow 的参数—isUserGesture :true 表示是用户触发的弹出窗口（例如鼠标点击），false表示是js触发的
	@Override
	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg) {
	    Logger.log("QWebViewClientQWebChromeClient","onCreateWindow(WebView view, final boolean dialog, boolean userGesture, final Message resultMsg)");
	    boolean ret = true;
	    // At the tab limit, an error dialog is shown and false tells the WebView that no window
	    // was created.
	    if (!AppEngine.getInstance().getTabControl().canAddTab()) {
	        Context context = AppEngine.getInstance().getContext();
	        MttSubDialog subDialog = new MttSubDialog(context);
	        subDialog.setMessage(context.getString(R.string.too_max_tab_error));
	        subDialog.setTitle(R.string.open_failed);
	        subDialog.setFirstButton(context.getString(R.string.confirm), new MttSubDialog.MCancelListener() {
	            @Override
	            public void onCancel(MttSubDialog _dialog, int _resultCode) {
	                _dialog.dismiss();
	            }
            });
	        subDialog.show();
	        
	        ret = false;
	    } else {
	        // Only a user gesture opens a new tab; a script-triggered window creates nothing here.
	        if (userGesture) {
	            openPopupInNewTab(dialog, resultMsg);
	            ret = true;
	        } else {
	            ret = true;
	        }
	    }
		
		return ret;
	}

	private void openPopupInNewTab(boolean dialog, Message msg) {
		Logger.log("QWebViewClientQWebChromeClient","createWindow(final boolean dialog, final Message msg)");
	    // For onCreateWindow, the WebView places a WebViewTransport in msg.obj. The new WebView
	    // must be set on it before sendToTarget delivers it back.
	    WebView.WebViewTransport transport = (WebView.WebViewTransport) msg.obj;
        // currentTab() creates a fresh tab through the tab control rather than returning the
        // current one.
        Tab newTab = currentTab();
        // The new tab goes right after the current tab, in both the tab control and the tab bar.
        AppEngine.getInstance().getTabControl().addTabAfter(newTab, AppEngine.getInstance().getTabControl().getCurrentTab());
        transport.setWebView(newTab.getWebView());
        handler.getTabsBar().addTabAfter(newTab, AppEngine.getInstance().getTabControl().getCurrentTab());
        
        // Only in page mode 1 is the new tab selected and shown in the toolbar and title bar. Its
        // index is the current tab's index plus one, the slot just filled.
        if (AppEngine.getInstance().getSettingManager().getPageMode() == 1) {
            handler.getTabsBar().selectTab(newTab, AppEngine.getInstance().getTabControl().indexOfTab(AppEngine.getInstance().getTabControl().getCurrentTab()) + 1, true, 0);
            handler.getToolBar().onTabChanged(newTab);
            handler.getTitlebarView().setCurrentTab(newTab);
        }
        msg.sendToTarget();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,JsResult result) 
	{
		// The default WebChromeClient returns false here, so the WebView shows its own dialog;
		// this method only adds logging.
		boolean ret = super.onJsAlert(view, url, message, result);
		Logger.log("QWebViewClientQWebChromeClient","onJsAlert(WebView view, String url, String message, JsResult result)");
	    return ret;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		boolean ret = super.onJsBeforeUnload(view, url, message, result);
		Logger.log("QWebViewClientQWebChromeClient","onJsBeforeUnload(WebView view, String url, String message, JsResult result)");
		return ret;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		boolean ret = super.onJsConfirm(view, url, message, result);
		Logger.log("QWebViewClientQWebChromeClient","onJsConfirm(WebView view, String url, String message, JsResult result)");
		return ret;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		boolean ret = super.onJsPrompt(view, url, message, defaultValue, result);
		Logger.log("QWebViewClientQWebChromeClient","onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)");
		return ret;
	}
	
	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		Logger.log("QWebViewClientQWebChromeClient", "onReceivedIcon(WebView view, Bitmap icon)" + " the web is " + view.getUrl());
		// A null icon is ignored.
		if(icon != null && observers.size()!=0) {
			for(Iterator i = observers.iterator();i.hasNext();) {
				QWebChromeClientObserver _ob = (QWebChromeClientObserver) i.next();
				_ob.onReceivedIcon(icon, tab);
			}
		}
	}

	@Override
	public void onReceivedTitle(WebView view, final String title) {
	    Logger.log("QWebViewClientQWebChromeClient", "onReceivedTitle(WebView view, String title) title is: " + title);
	    if (observers.size()!=0) {
			for(Iterator i = observers.iterator();i.hasNext();) {
				QWebChromeClientObserver _ob = (QWebChromeClientObserver) i.next();
				_ob.onReceivedTitle(title, tab);
			}
	    }
	}
	
	@Override
	public void onRequestFocus(WebView view) {
		Logger.log("QWebViewClientQWebChromeClient","onRequestFocus(WebView view)");
		// Focus requests from a background tab reach observers as onPageFinished, and only in page
		// mode 1.
		if(!tab.isForeground()) {
			if(observers.size() != 0 && AppEngine.getInstance().getSettingManager().getPageMode() == 1) {
				for(Iterator i = observers.iterator(); i.hasNext();) {
					QWebChromeClientObserver _ob = (QWebChromeClientObserver) i.next();
					_ob.onPageFinished(tab);
				}
			}
		}
	}
	
	/**
	 * 设置窗口全屏显示
	 */
	public void setFullscreen(boolean enabled) {
	    Activity main = AppEngine.getInstance().getMainActivity();
	    Window window = main.getWindow();
	    final WindowManager.LayoutParams attrs = window.getAttributes();
	    if (enabled) {
	        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    } else {
	        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    }
	    // The changed flags on the window's attributes take effect only once setAttributes is
	    // called.
	    window.setAttributes(attrs);
	}
	
	/**
	 * 取消视频播放
	 */
	public void hideCustomView() {
		if (customView != null) {
			// The fullscreen exit is posted, so it runs later on the handler's thread. The field
			// is cleared and the WebView notified first.
			handler.post(new FullscreenExitRunnable(this));
			customView = null;
			customViewCallback.onCustomViewHidden();
		}
	}
	
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
	    Logger.log("QWebViewClientQWebChromeClient", "onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)");
	    // The callback is stored before any checks, so hideCustomView can notify the WebView
	    // later.
	    this.customViewCallback = callback;
	    if (view instanceof FrameLayout) {
            // A video wants to be shown
            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();
            // Only a focused VideoView child is accepted; otherwise the WebView is told at once
            // that the view is hidden.
            if (!(focusedChild instanceof VideoView)) {
                callback.onCustomViewHidden();
                return;
            }
            VideoView videoView = (VideoView) focusedChild;
            // The video is removed from the WebView's frame, since a View can have only one parent
            // and observers may add it elsewhere.
            frameLayout.removeView(videoView);
            
            if (observers.size() != 0) {
    			for (Iterator i = observers.iterator(); i.hasNext();) {
    				QWebChromeClientObserver _ob = (QWebChromeClientObserver) i.next();
    				// Only a foreground tab passes the video to observers.
    				if (tab.isForeground()) {
    				    Logger.log("QWebViewClientQWebChromeClient","onPlayHtml5Video");
    					_ob.onShowCustomView(videoView, callback);
    				}
    			}
    		}       
        } else {
            callback.onCustomViewHidden();
        }
	}
	
	@Override
	public void onHideCustomView() {
	    Logger.log("QWebViewClientQWebChromeClient", "onHideCustomView()");
	    // Acts only on API level 14 or higher, and only for the foreground tab.
	    if (Build.VERSION.SDK_INT >= 14 && tab.isForeground()){
	        hideCustomView();
	    }
	}
	
	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
	    Logger.log("QWebViewClientQWebChromeClient", "onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,"
	            + " long estimatedSize, long totalUsedQuota,WebStorage.QuotaUpdater quotaUpdater)");
	    // Quota decisions, including the call to quotaUpdater, are left to the shared size
	    // manager.
	    getQuotaManager().requestQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
			WebStorage.QuotaUpdater quotaUpdater) {
	    Logger.log("QWebViewClientQWebChromeClient", "onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)");
	    // App cache limits use the default WebChromeClient behaviour.
	    super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
	    Logger.log("QWebViewClientQWebChromeClient", "onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)");
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
	    Logger.log("QWebViewClientQWebChromeClient", "onGeolocationPermissionsHidePrompt()");
	}

	@Override
	public void getVisitedHistory(ValueCallback<String[]> callback) {
	    Logger.log("QWebViewClientQWebChromeClient", "getVisitedHistory(final ValueCallback<String[]> callback)");
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
	    Logger.log("QWebViewClientQWebChromeClient", "getDefaultVideoPoster()");
	    // Returning null leaves the WebView's default video poster in place.
	    return null;
	}

	@Override
	public View getVideoLoadingProgressView() {
	    Logger.log("QWebViewClientQWebChromeClient", "getVideoLoadingProgressView()");
	    // Returning null leaves the WebView's default loading view for video.
	    return null;
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
	    Logger.log("QWebViewClientQWebChromeClient", "onReceivedTouchIconUrl " + url);
	    super.onReceivedTouchIconUrl(view, url, precomposed);
	}

	private Tab currentTab() {
        return AppEngine.getInstance().getTabControl().createNewTab();
    }

	//H5视频播放全屏切换
	/**
	 * H5视频，如果显示，取消显示
	 */
	public void hideCustomViewIfShown(){
	    // Hides the video only if one is showing and this tab is in the foreground.
	    if (customView != null && tab.isForeground()){
	        hideCustomView();
	    }
	}
	
	/**
	 * H5视频，如果显示，取消显示，并返回true
	 * @return H5视频，如果显示，取消显示，并返回true
	 */
	public boolean dismissCustomView(){
	    // Same condition as hideCustomViewIfShown, but it also reports whether a view was hidden.
	    if (customView != null && tab.isForeground()) {
	        hideCustomView();
	        return true;
	    }
	    return false;
	}

}
