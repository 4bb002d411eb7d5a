/*
 * Extends the platform WebView into the browser's page view. A URL passed to loadUrl goes through
 * host checks, optional account-based rewriting, WML detection and extra request headers, and WML
 * results come back through the detector callbacks to the stored chrome and view clients. Touch
 * handling tracks one or two pointers from press to release and turns a two-finger swipe into tab
 * switching or toolbar show and hide. A long press runs a hit test and opens a context menu whose
 * listeners call back into the request, copy, share and tab helpers here. suspendFeatures records
 * a bit mask that tells resumeFeatures which groups of features to restore, so the two are used as
 * a pair.
 */
package com.tencent.padbrowser.engine.webview;

import com.tencent.padbrowser.R;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tencent.mtt.plugin.alipay.MobileSecurePayHelper;
import com.tencent.mtt.plugin.tenpay.TenpayClient;
import com.tencent.mtt.plugin.tenpay.Utils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.QWebChromeClient;
import com.tencent.padbrowser.engine.QWebViewClient;
import com.tencent.padbrowser.engine.account.QQAccountManager;
import com.tencent.padbrowser.engine.setting.SettingManager;
import com.tencent.padbrowser.engine.webview.javascript.JavascriptDomAccessor;
import com.tencent.padbrowser.engine.webview.javascript.JavascriptExecutor;
import com.tencent.padbrowser.engine.whitelist.WhiteListManger;
import com.tencent.padbrowser.engine.wml.WapJSInterface;
import com.tencent.padbrowser.engine.wml.WmlDetector;
import com.tencent.padbrowser.engine.wml.WmlDetector;
import com.tencent.padbrowser.engine.wml.WmlParser;
import com.tencent.padbrowser.engine.wup.WUPManager;
import com.tencent.padbrowser.ui.MttSubDialog;
import com.tenpay.TenpayBrowser.QQCertificateJavascriptObject;
import com.tenpay.TenpayBrowser.QQPasswordJavascriptObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Registers itself as its own long-click listener in the constructor and as the WmlDetector
 * listener in loadUrl, so both sets of callbacks arrive here.
 */
public class MttWebView extends WebView implements View.OnLongClickListener, IWebView
                                                 , WmlDetector.WmlDetectorListener {

    /**
     * The context given to the constructor; it supplies resources, system services, the package
     * manager and the owner for dialogs and share intents.
     */
    private Context context;
    /**
     * Built on the same JavascriptExecutor that backs the "wap" JavaScript interface, so both work
     * through one executor bound to this view.
     */
    private JavascriptDomAccessor domAccessor;

    private final String logTag = "MttWebView";
    /**
     * Holds the most recent context menu; each long press that shows a menu replaces it, and
     * dismissSubDialog closes it and sets it back to null.
     */
    private MttSubDialog subDialog;

    private GestureDetector gestureDetector;
    /**
     * True when the engine reports a density above 160 dpi; it widens the right-edge swipe zone in
     * onTouchEvent from 50 to 70 pixels.
     */
    private boolean highDensity;

    /**
     * Passed once to setPageCacheCapacity at the end of the constructor.
     */
    private final int pageCacheCapacity = 5;
    /**
     * Typed copy of the chrome client, kept only when the client set is a QWebChromeClient;
     * onProgress reads it during WML loads.
     */
    private QWebChromeClient webChromeClient;
    /**
     * Typed copy of the view client, kept only for a QWebViewClient; the WML callbacks report
     * errors and page finish through it.
     */
    private QWebViewClient webViewClient;

    public void setDensity(float density) {
      this.density = density;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
      super.setWebChromeClient(client);

      if (client instanceof QWebChromeClient) {
        webChromeClient = (QWebChromeClient) client;
      }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
      super.setWebViewClient(client);

      if (client instanceof QWebViewClient) {
        webViewClient = (QWebViewClient) client;
      }
    }

    @Override
    public void goBack() {
      super.goBack();
    }

    @Override
    public void goForward() {
      super.goForward();
    }

    /** True once the page has loaded completely. */
    public boolean isPageLoaded() {
        // Progress is reported from 0 to 100, so this is true only at full completion and false
        // during any partial load.
        return getProgress() == 100;
    }

    /** Pauses the page while the browser is in the background. */
    public void pause() {
        onPause();
    }

    /** Goes back in the page's history; false when there is nothing to go back to. */
    public boolean handleBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void loadUrl(String url) {
        if (url != null) {
            // A view that has not been laid out yet has zero size, so it is given the main
            // handler's content size first and the page lays out at that size.
            if(getWidth() == 0 || getHeight() == 0) {
                    this.layout(0, 0, 
                                    AppEngine.getInstance().getMainHandler().getContentWidth(), 
                                    AppEngine.getInstance().getMainHandler().getContentHeight());
            }
            // URLs on these two hosts always get user agent mode 0, the default string; all other
            // URLs get the mode stored in settings.
            if((url.contains("3g.qq.com")) 
            		|| (url.contains("app.qq.com")))
            {
            	setUserAgentMode(0);
            }
            else
            {
            	setUserAgentMode(
            			AppEngine.getInstance().getSettingManager().getViewMode());
            }
            	
            // An internal URL with a mapped entry is loaded directly and skips rewriting, WML
            // detection and extra headers; if no entry is found it falls through to the normal
            // path.
            if (MttPage.isInternalUrl(url)) {
                String entry = MttPage.getUrlByName(url);
                if (entry != null) {
                    super.loadUrl(entry);
                    return;
                }
            } else if (Utils.isTenpayUrl(url)) {
                // Payment URLs are handed to the payment client and never loaded in this view.
                new TenpayClient(this.getContext()).pay(url);
                return;
            }
            
            // The two certificate and password JavaScript interfaces are added only for
            // whitelisted URLs and removed otherwise, so a page off the list does not keep them
            // from an earlier load.
            if (WhiteListManger.getInstance().isWhiteListed(url, 0))
            {
            	Logger.log("devlog","add javascript");
            	this.addJavascriptInterface(new QQCertificateJavascriptObject(), "QQCertificate");
            	this.addJavascriptInterface(new QQPasswordJavascriptObject(), "QQPassword");
            }
            else
            {
            	this.removeJavascriptInterface("QQCertificate");
            	this.removeJavascriptInterface("QQPassword");
            }
            
            // The rewrite skip flag is one-shot: markSkipUrlRewrite sets it, and it is cleared
            // here after every load that reaches this point, whether or not it was used.
            if(!skipUrlRewrite)
            {
            	url = rewriteUrlForAccount(url);
            }
            skipUrlRewrite = false;
            // URLs the WML whitelist allows are first probed by a WmlDetector; its callbacks below
            // decide whether the page is loaded as normal HTML or converted.
            if (AppEngine.getInstance().getWmlWhiteList().isAllowed(url)) {
                new WmlDetector(this).startDetect(url, null);
            } else {
                loadWithHeaders(url);
            }
        }
    }

    /**
     * Loads a URL with extra request headers when the platform supports it. Both the normal path
     * in loadUrl and the non-WML result in onWmlDetected end here.
     */
    private void loadWithHeaders(String url ){
    	Logger.log(logTag, "this.getScale():"+this.getScale());
    	Logger.log(logTag, "Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT);
    	// The loadUrl overload that takes a header map exists from API level 8, so older platforms
    	// get a plain load.
    	if (Build.VERSION.SDK_INT >= 8)
    	{
			try {
				WUPManager wupM = AppEngine.getInstance().getWupManager();
		        Map<String,String> extraHeaders = new HashMap<String,String>(); 
		        // The UA header gets one of two fixed suffixes; the first is used only when the
		        // URL is a whitelisted pay host and the payment app is installed.
		        if (UrlUtility.isWhitelistedPayHost(url) && MobileSecurePayHelper.isAlipayInstalled()) {
		        	extraHeaders.put("Q-UA", AppEngine.getInstance().getWupManager().getQua() +"/(alipay/en)");
		        } else {
		        	extraHeaders.put("Q-UA", AppEngine.getInstance().getWupManager().getQua() +"/(alipay/un)");
		        }
      	
		Logger.log(logTag,AppEngine.getInstance().getWupManager().getQua());  
		      	
		// A malformed URL throws here; the catch below then falls back to a plain load without any
		// headers.
		URL nurl = new URL(url);           
		// Cookie, GUID and auth headers go only to hosts the WUP manager's host check accepts, and
		// each one is added only when it is non-null; GUID and auth must also be non-empty.
		if (wupM.isQqHost(nurl)) {
	            String QCookieStr = AppEngine.getInstance().getCookieManager().getQCookie(nurl);
	            if (QCookieStr != null) {
	                extraHeaders.put("QCookie", QCookieStr);
	            }
	            Logger.log(logTag,"QCookieStr present : " + (QCookieStr != null));
	            
	            String QGuidStr = wupM.getGuid();
	            Logger.log(logTag,"Q-GUID : " + QGuidStr);
	            if(QGuidStr != null && !"".equals(QGuidStr))
	            {
	            	extraHeaders.put("Q-GUID", QGuidStr);
	            }
	            
	            String QAuthStr = wupM.getQAuth();
	            Logger.log(logTag,"Q-AUTH present : " + (QAuthStr != null && !"".equals(QAuthStr)));
	            if(QAuthStr != null && !"".equals(QAuthStr))
	            {
	            	extraHeaders.put("Q-Auth", QAuthStr);
	            }
	            
		}
	
		        super.loadUrl(url, extraHeaders);
		} catch (Exception e) {
			// Any failure while building headers or loading with them ends in one plain load, so
			// the page still opens without the extra headers.
			Logger.log(logTag,"e:"+e.getMessage());
	        super.loadUrl(url);
		}
	}else{
		super.loadUrl(url);
	}
	
    }
    
    /**
     * Replaces a URL with an account-aware template from string resources while the user is logged
     * in. Matching is by substring and the first match wins, so the more specific checks come
     * before the broader ones they contain. A null manager, null context, logged-out state or null
     * URL returns the input unchanged.
     */
    public static String rewriteUrlForAccount(String url) {
        QQAccountManager accountMgr = AppEngine.getInstance().getAccountManager();
        Context context = AppEngine.getInstance().getContext();
        String entry = url;
        if (accountMgr != null && context != null) {
            // The templates use index 0 and index 1 of this array, so a logged-in account must
            // supply at least two ids.
            String[] curId = accountMgr.getAccountIds();
            if (accountMgr.isLogin() && url != null) {
                // A single-id template such as this one fills the {0} slot with curId[1]; other
                // templates place curId[0] first and then curId[1] or the sig string.
                if (url.contains("ti.3g.qq.com/touch/iphone/index.jsp?g_f=17511")) {
                    entry = MessageFormat.format(context.getResources().getString(R.string.account_url_ti), curId[1]);
                    return entry;
                }
                if (url.contains("m.z.qq.com/phone2.0")) {
                    entry = MessageFormat.format(context.getResources().getString(R.string.account_url_mz),
                                    curId[0], curId[1]);
                    return entry;
                }
                if (url.contains("t.3g.qq.com")) {
                    entry = MessageFormat.format(context.getResources().getString(R.string.account_url_t3g),
                                    curId[1]);
                    return entry;
                }
                if (url.contains("z.qq.com")) {
                    entry = MessageFormat.format(context.getResources().getString(R.string.account_url_z),
                                    curId[0], curId[1]);
                    return entry;
                }
                // View mode 0 reuses the same template as the mobile branch above; any other mode
                // uses a sig-based template filled with the first id, the sig string and a fixed
                // number.
                if (url.contains("qzone.qq.com")) {
                    if (AppEngine.getInstance().getSettingManager().getViewMode() == 0) {
                        entry = MessageFormat.format(
                                        context.getResources().getString(R.string.account_url_mz),
                                        curId[0], curId[1]);
                    } else {
                        entry = MessageFormat.format(context.getResources().getString(R.string.account_url_qzone_sig),
                                        curId[0], accountMgr.getSigString(), 19);
                    }
                    return entry;
                }
                if (url.contains("mail.qq.com")) {
                    entry = MessageFormat.format(
                                    context.getResources().getString(R.string.account_url_mail),
                                    curId[1]);
                    return entry;
                }

                if (url.contains("wapsupport")) {
                    entry = MessageFormat.format(
                                    context.getResources().getString(R.string.account_url_wapsupport),
                                    curId[1]);
                    return entry;
                }

                // A URL containing "ent" anywhere, not just in the host, skips this branch and can
                // still match a later check or pass through unchanged.
                if (url.contains("t.qq.com") && !url.contains("ent")) {
                    entry = MessageFormat.format(context.getResources().getString(R.string.account_url_t), curId[0], accountMgr.getSigString(), 19);
                    return entry;
                }

                if (url.contains("www.qq.com")) {
                    entry = MessageFormat.format(
                                    context.getResources().getString(R.string.account_url_www),
                                    curId[0], accountMgr.getSigString(), 19);
                    return entry;
                }

                if (url.contains("www.pengyou.com")) {
                    entry = MessageFormat.format(context.getResources().getString(R.string.account_url_pengyou),
                                    curId[0], accountMgr.getSigString(), 19);
                    return entry;
                }

                // A logged-in URL that matches none of the checks is returned as given.
                entry = url;
            } else {
                entry = url;
            }
        }
        return entry;
    }

    /**
     * Maps a URL to a display name from resources by substring, checking in the order written; a
     * URL that matches nothing is its own name, and a null URL returns null.
     */
    public static String getSiteName(String url) {
        Context context = AppEngine.getInstance().getContext();
        String name = null;
        if (url != null && context != null) {
           if (url.contains("z.qq.com")) {
                name = context.getResources().getString(R.string.site_name_z);
            } else if (url.contains("qzone.qq.com")) {
                name = context.getResources().getString(R.string.site_name_qzone);
            } else if (url.contains("mail.qq.com")) {
                name = context.getResources().getString(R.string.site_name_mail);
            } else if (url.contains("wapsupport")) {
                name = context.getResources().getString(R.string.site_name_wapsupport);
            } else if (url.contains("t.qq.com")) {
                name = context.getResources().getString(R.string.site_name_t);
            } else {
                name = url;
            }
        } else {
            name = url;
        }
        return name;
    }

    @Override
    public String getTitle() {
        // For internal pages the raw address is turned into its display form and the title is
        // looked up by that name; other pages use the platform title.
        return isInternalPage() ? MttPage.getTitleByName(MttPage.toDisplayUrl(super.getUrl())) : super.getTitle();
    }

    @Override
    public String getUrl() {
        // Internal pages report their display form instead of the raw address actually loaded, so
        // callers never see the underlying entry URL.
        return isInternalPage() ? MttPage.toDisplayUrl(super.getUrl()) : super.getUrl();
    }

    public boolean isInternalPage() {
        return MttPage.isInternalUrl(super.getUrl());
    }

    /**
     * Setup order matters: timers and suspend state are reset first, JavaScript interfaces and
     * settings are applied, and the hit-result handler and page cache capacity come last.
     */
    public MttWebView(Context context) {
    	super(context);

    	// Resuming timers here together with the zeroed pauseFlags puts a new view in the
    	// not-suspended state that suspendFeatures and resumeFeatures expect. The platform applies
    	// timer pause and resume to every WebView in the process.
    	this.resumeTimers();
    	suspended = false;
    	pauseFlags = 0;
    	this.context = context;
    	
    	// The gesture detector sees each touch event first in onTouchEvent and can consume it
    	// before any swipe tracking runs.
    	gestureDetector = new GestureDetector(new PageTapListener(this));

        this.setFadingEdgeLength(0);
        this.setScrollbarFadingEnabled(true);
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.setMapTrackballToArrowKeys(false);
        // One executor serves both the "wap" interface exposed to page scripts and the DOM
        // accessor used on the Java side.
        JavascriptExecutor js = new JavascriptExecutor(this);
        this.addJavascriptInterface(new WapJSInterface(js), "wap");
        domAccessor = new JavascriptDomAccessor(js);
        
        WebSettings webSettings = this.getSettings();
        
        // Above API level 10 the on-screen zoom buttons are hidden while pinch zoom stays on
        // through the built-in zoom controls.
        if (android.os.Build.VERSION.SDK_INT > 10) {
        	webSettings.setDisplayZoomControls(false);
        }
        webSettings.setBuiltInZoomControls(true);

    	if (android.os.Build.VERSION.SDK_INT > 10) {
    		int dpi = context.getResources().getDisplayMetrics().densityDpi;
    		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    	}

        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);

        // Set page load priority.
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Enable JS.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        // Enable auto-save password.
        webSettings.setSavePassword(true);
        webSettings.setLoadWithOverviewMode(true);

        // Set default text encoding.
        webSettings.setDefaultTextEncodingName("gb2312");

        // Allow opening of multiple windows.
        webSettings.setSupportMultipleWindows(true);

        // Values from the setting manager drive image loading, user agent, text size, wide
        // viewport and plugin state, through the same setters that can be called again later.
        SettingManager sm = AppEngine.getInstance().getSettingManager();

        setNetworkImageMode(sm.getFontSize());
        
        // UserAgent.
        setUserAgentMode(sm.getViewMode());
        setTextSizeLevel(sm.getZoomLevel());
        webSettings.setUseWideViewPort(!sm.isNightMode());

        // Plugin.
        setPluginMode(sm.getScreenMode());

        // Application cache, database and DOM storage are enabled, with their files kept in
        // subfolders of the app's files directory.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(context.getFilesDir().getPath() + "/app_cache");
        webSettings.setDatabasePath(context.getFilesDir().getPath() + "/app_database");
        webSettings.setGeolocationDatabasePath(context.getFilesDir().getPath() + "/app_geolocationdatabase");
        
        // Both branches are the same; setOnLongClickListener makes the view long-clickable again,
        // so long presses reach onLongClick on every API level.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            this.setLongClickable(false);
            this.setOnLongClickListener(this);
        } else {
        	this.setLongClickable(false);
        	this.setOnLongClickListener(this);
        }

        // Receives replies to requestFocusNodeHref; the request helpers below tag each request
        // through arg1.
        handler = new HitResultHandler(this);
        setPageCacheCapacity(pageCacheCapacity);
        int screenDpi = AppEngine.getInstance().getDensityDpi();
        highDensity = (screenDpi > 160) ? true : false;
        
    }

    boolean multiTouch = false;
    private int touchDownX = 0;
    private int touchDownY = 0;

    private boolean gestureValid = false;
    private float density;

    /**
     * Returns true only when the named plugin package is installed; a missing package raises
     * NameNotFoundException, which leaves the result false.
     */
    public boolean isFlashInstalled() {
        boolean installed = false;
        try {
            installed = context.getPackageManager().getApplicationInfo("com.adobe.flashplayer", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	int action = 0;
    	
	    // When the detector consumes an event, none of the tracking below runs, including the
	    // press-time reset.
	    if(gestureDetector.onTouchEvent(ev))
	        return true;

    	// Only exactly two pointers count as multi-touch; one pointer or three or more clear the
    	// flag on every event.
    	if(ev.getPointerCount() == 2)
    		multiTouch = true;
    	else
    		multiTouch = false;

        // A press resets every per-gesture flag and records the start point, so values left over
        // from the last gesture cannot carry into this one.
        if ((action = ev.getAction()) == MotionEvent.ACTION_DOWN) {
            edgeSwipe = false;
            // A text-selection fallback that failed earlier set this flag, so shift is emulated at
            // the start of the next press.
            if(pendingShiftHeld) {
                pressShift();
                pendingShiftHeld = false;
            }
        	AppEngine.getInstance().getMainHandler().sendEmptyMessage(52);
        	sameDirection = true;
        	gestureValid = true;
        	firstPointerPending = true;
    		moved = false;
        
    		AppEngine.getInstance().getMainHandler().getToolBar().hideMenu();
    		AppEngine.getInstance().getMainHandler().getTitlebarView().clearAllFocus();
    		
    		// The press point is used for edge detection, the release slop check and the hit-test
    		// menu position.
    		touchDownX = (int) ev.getX();
    		touchDownY = (int) ev.getY();

        	startX = (int)ev.getX();
        	startY = (int)ev.getY();
            AppEngine.getInstance().getMainHandler().getToolBar().clearAllFocus();
            
            // A press within 70 pixels (high density) or 50 pixels of the right screen edge marks
            // a possible edge swipe.
            if(highDensity)
            {
            	if( touchDownX > AppEngine.getInstance().getScreenWidth() - 70){
    				edgeSwipe = true;
            }
        	}
            else
            {
            if( touchDownX > AppEngine.getInstance().getScreenWidth() -50){
				edgeSwipe = true;
            }
        	}

        }

        // Swipe tracking runs only while two pointers are down; moved then marks that a two-finger
        // drag happened.
        if(ev.getAction() == MotionEvent.ACTION_MOVE) {
        	if(multiTouch)
        	{
        		moved = true;

        		// The second pointer's start is taken at the first two-finger move, because it did
        		// not exist at the press.
        		if(firstPointerPending)
        		{
        			secondStartX = (int)ev.getX(1);
                	secondStartY = (int)ev.getY(1);
                	firstPointerPending = false;
        		}
        		
            	moveX = (int)ev.getX();
            	moveY = (int)ev.getY();
            	secondMoveX = (int)ev.getX(1);
            	secondMoveY = (int)ev.getY(1);
            	// Each pointer's travel on each axis is measured from its own start point.
            	int subX = this.moveX - this.startX;
            	int subX2= this.secondMoveX-this.secondStartX;
            	
            	int subY = this.moveY - this.startY;
            	int subY2 = this.secondMoveY-this.secondStartY;
            	
            	// Each axis delta becomes right, left or static with a 30-pixel threshold before
            	// the two pointers are compared.
            	int moveX1=classifyMove(subX);
            	int moveX2=classifyMove(subX2);
            	
            	int moveY1=classifyMove(subY);
            	int moveY2=classifyMove(subY2);

            	Logger.log("devlog","moveX1 ="+moveX1+",moveX2 ="+moveX2
            			+",moveY1 ="+moveY1+",moveY2="+moveY2);
            	
            	// The pointers agree when on each axis they move the same way or one of them is
            	// static. Example: first pointer +40 on x, second +10 gives right and static,
            	// which agree.
            	if(isSameDirection(moveX1,moveX2) && isSameDirection(moveY1, moveY2))
            	{
            		Logger.log("devlog","同方向了");
            		
            		sameDirection = true;
                	direction1=classifyDirection(subX,subY);
                	direction2=classifyDirection(subX2,subY2);
                	
                	// A difference of 3 happens only for codes 0 and 3, so up on one pointer with
                	// left on the other cancels the gesture.
                	if( (Math.abs(direction2-direction1) == 3) ){
                		gestureValid = false;
                	}
            	}
            	else
            	{
            		Logger.log("devlog","不同方向是放大缩小");
            		
            		gestureValid = false;
            	}
        	}
        	
            // Moving more than 10 pixels right of the press point clears the edge-swipe mark.
            if(touchDownX -  ev.getX() < -10 ){
    			edgeSwipe = false;
            }
                
        }

        int x = (int)ev.getX();
        int y = (int)ev.getY();
        
        // On release the last classified directions decide the action; only a two-finger drag
        // whose pointers stayed in agreement qualifies.
        if ((action = ev.getAction()) == MotionEvent.ACTION_UP) {
        	// Code 4 (under 100 pixels on both axes) or opposite codes (difference 2) return false
        	// without passing the release to the platform.
        	if(moved && sameDirection && gestureValid)
        	{
        		// Direction 4 means one of the pointers barely moved.
        		if((direction1==4)||(direction2 == 4))
        		{
        			return false;
        		}
        		else if(Math.abs(direction1-direction2) == 2)
        		{
        			// The pointers moved in opposite directions.
        			return false;
        		}
        		else
        		{
        		// Code 1 (right) opens the previous tab, 2 (down) shows the toolbar, 0 (up) hides
        		// it and 3 (left) opens the next tab. Example: both pointers move +150 on x and
        		// +40 on y, both become code 1, and the previous tab opens.
        		switch(direction1)
        		{
        		
        			case 1:
        			{
        				AppEngine.getInstance().getMainHandler().openPreviousTab();
        				break;
        			}
        			case 2:
        			{
        		    	AppEngine.getInstance().getMainHandler().getToolBar().applyToolBarState(View.VISIBLE, -1);
        	      		break;
        			}
        			case 0:
        			{
        				AppEngine.getInstance().getMainHandler().getToolBar().hideToolBarIfVisible();
        				break;
        			}
        			case 3:
        			{
        				AppEngine.getInstance().getMainHandler().openNextTab();
        				break;
        			}
        		}
        		// A recognised swipe is consumed here, so the platform never receives this
        		// release.
        		return true;
        		}
        	}
        	else
        	{
        	if( edgeSwipe ){

        	}
        	
            // A release more than 20 pixels from the press on either axis hides the toolbar menu.
            if(Math.abs(x - touchDownX) > 20 || Math.abs(y - touchDownY) > 20)
            {
            	AppEngine.getInstance().getMainHandler().getToolBar().hideMenu();
            }
            }
        }
		// Every event not returned earlier, including a press and each move, still reaches the
		// platform for scrolling and zoom.
		return super.onTouchEvent(ev);
    }

    @Override
	public void computeScroll() {
		super.computeScroll();
	}

	private Handler handler;

    /**
     * Chooses a context menu from the platform hit test at the last press and shows it. The return
     * value tells the long-click callback whether the press was handled.
     */
    private boolean showHitTestMenu() { 
    	
    	int[] xy = new int[2];
        xy[0] = 0;
        xy[1] = 0;
        getLocationOnScreen(xy);
        
        final int y = xy[1] + touchDownY - AppEngine.getInstance().getVisibleFrameTop();

        // With no hit-test result the long press is reported as not handled.
        WebView.HitTestResult result = getHitTestResult();
        if (result == null) {
            return false;
        }

        int value = result.getType();
        Logger.log(logTag, "hitresult type = " + value);

        String title = result.getExtra();
        // An unknown target opens the page menu only below API level 11, and returns false in both
        // cases so the platform keeps its own long-press handling.
        if (value == WebView.HitTestResult.UNKNOWN_TYPE) {
            if (android.os.Build.VERSION.SDK_INT < 11) {
	            subDialog = new MttSubDialog(context);
	            subDialog.setMenuItems(R.array.page_context_menu,
	                            new PageMenuListener(this, title));
	            subDialog.show();
            }
            return false;
        } else if (value == WebView.HitTestResult.EDIT_TEXT_TYPE) {
            // Edit fields are left to the platform so its own text editing menu can appear.
            return false;
        }

        // For link and image targets, the extra from the hit test (the target's URL) is passed to
        // the menu listener as its title.
        switch (value) {
            case WebView.HitTestResult.ANCHOR_TYPE:
                subDialog = new MttSubDialog(context);
                subDialog.setMenuItems(R.array.link_context_menu,
                                new LinkMenuListener(this, title));
                subDialog.show();
                break;
            // Phone, geo and email targets open no menu, but the press still counts as handled.
            case WebView.HitTestResult.PHONE_TYPE:
            case WebView.HitTestResult.GEO_TYPE:
            case WebView.HitTestResult.EMAIL_TYPE:
                break;
            case WebView.HitTestResult.IMAGE_TYPE:
                subDialog = new MttSubDialog(context);
                subDialog.setMenuItems(R.array.image_context_menu,
                                new ImageMenuListener(this, title));
                subDialog.show();
                break;
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                subDialog = new MttSubDialog(context);
                subDialog.setMenuItems(R.array.link_context_menu,
                                new LinkMenuListener(this, title));
                subDialog.show();
                break;
            // Image links use the image-link menu items but the image listener.
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                subDialog = new MttSubDialog(context);
                subDialog.setMenuItems(R.array.image_link_context_menu,
                                new ImageMenuListener(this, title));
                subDialog.show();
                break;
            default:
                Logger.log(logTag, "We should not get here.");
                break;
        }
        return true;
    }

    /**
     * Set by selectTextFallback when direct text selection is unavailable; it is read and cleared
     * at the next press.
     */
    private boolean pendingShiftHeld = false;
    /**
     * True from the press until the first two-finger move records the second pointer's start.
     */
    private boolean firstPointerPending = false;
    
    /**
     * Starts shift-held selection through the platform, so a later drag selects text.
     */
    public void pressShift() {
        emulateShiftHeld();
    }
    
    /**
     * Posts the URL to the main handler with arg1 set to 1; openInBackgroundTab posts the same
     * message code with arg1 set to 3.
     */
    void openInNewTab(String url){
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
		msg.obj = url;
		msg.arg1 = 1;
		msg.sendToTarget();
    }

    /**
     * The four request helpers differ only in arg1 (0 link, 1 image, 2 anchor text, 3 src), which
     * the hit-result handler reads when the platform fills the message with the focused node's
     * url, title and src.
     */
    final void requestLinkHref() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 0;
        requestFocusNodeHref(msg);
    }

    void openInBackgroundTab(String url){
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
		msg.obj = url;
		msg.arg1 = 3;
		msg.sendToTarget();
    }
    
    final void requestImageHref() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 1;
        requestFocusNodeHref(msg);
    }
    
    /**
     * Replaces the clipboard text and confirms with a short toast.
     */
    void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT)
                   .show();
    }

	final void requestAnchorTextHref() {
		Message msg = handler.obtainMessage();
		msg.arg1 = 2;
		requestFocusNodeHref(msg);
	}   
	
	/**
	 * Appends a fixed suffix from resources to the title and offers it through a share chooser.
	 */
	final void shareText ( String title){
		final String text = title + " " + context.getString(R.string.share_text_suffix);

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(android.content.Intent.EXTRA_TEXT, text);
		// With no activity to take the chooser, the share is dropped silently.
		try {
			context.startActivity(Intent.createChooser(send, context
					.getString(R.string.share_chooser_title)));
		} catch (ActivityNotFoundException e) {

		}
	}
	
    final void requestSrcHref() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 3;
        requestFocusNodeHref(msg);
    }

    /**
     * Saves through the download manager, with the file name guessed from the URL alone and a
     * fixed numeric argument.
     */
    final void saveToFavorites(String url) {
        String filename = UrlUtility.guessFileName(url, null, null);
        AppEngine.getInstance().getDownloadManager().startDownload(url, filename, 1000L, null, null);
    }

    /**
     * Calls a settings method that is looked up by reflection, because it may be missing from the
     * runtime settings class. getDeclaredMethod finds only methods declared on that exact class,
     * and any failure is logged and the capacity left as it was.
     */
    public void setPageCacheCapacity(int capacity) {
        try {
            Method pageCache = getSettings().getClass().getDeclaredMethod("setPageCacheCapacity", new Class[] {int.class});
            pageCache.setAccessible(true);
            pageCache.invoke(getSettings(), capacity);
        } catch (Exception e) {
            Logger.log(logTag, "exception = " + e);
        }
    }

    @Override
    public void onWmlDetected(String url, boolean isWml) {
            if(isWml) {
                    Log.d(logTag, "THIS IS A WML PAGE... url : " + url);
            } else {
            	loadWithHeaders(url);
            }
    }
    
    @Override
    public void onProgress(String url, int progress) {
            Logger.log(logTag, "WML LOADING... url : " + url + " progress is : " + progress);
            webChromeClient.onProgressChanged(this, progress);
    }

    @Override
    public void onContentReady(String url, byte[] data, String encoding) {
        String pageContent = null;
        try {
            pageContent = new String(data, encoding);
            // The text is decoded with the page's encoding but re-encoded with the platform
            // default charset before parsing.
            ByteArrayInputStream in = new ByteArrayInputStream(pageContent.getBytes());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            WmlParser wmlParser = new WmlParser();
            try {
                    wmlParser.parse(in, out, null);
                    pageContent = out.toString();
                    // The converted page is loaded with the page's original encoding name.
                    this.loadDataWithBaseURL(url, pageContent, "text/html", encoding, url);
            } catch (ParserConfigurationException e) {
                webViewClient.onReceivedError(this, 500, null, url);
                    e.printStackTrace();
            } catch (SAXException e) {
                webViewClient.onReceivedError(this, 500, null, url);
                    e.printStackTrace();
            } catch (IOException e) {
                webViewClient.onReceivedError(this, 500, null, url);
                    e.printStackTrace();
            }

            Log.d(logTag, "WML onFinishLoading... url : " + url + " pagecontent is : " + pageContent);
    } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
    }
    
            // Reached after success, after a parse error and after an unsupported encoding alike,
            // so the client sees page-finished even after onReceivedError.
            webViewClient.onPageFinished(this, url);
    }

    @Override
    public void onError(String url, int error) {
            // Detector errors reach the typed view client as received errors, with no description.
            webViewClient.onReceivedError(this, error, null, url);
    }

    @Override
    public boolean onLongClick(View v) {
        return showHitTestMenu();
    }

    /**
     * Safe to call repeatedly: a null dialog is skipped, and the field is cleared after
     * dismissing.
     */
    public void dismissSubDialog() {
        if (subDialog != null) {
            subDialog.dismiss();
            subDialog = null;
        }
    }

    /**
     * Mode 0 turns plugins off, 1 on and 2 on demand; other values change nothing.
     */
    public void setPluginMode(int plugin) {
        switch (plugin) {
            case 0:
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    getSettings().setPluginState(WebSettings.PluginState.OFF);
                } else {
                    // Before API level 8 only an on/off switch exists, so on-demand mode is
                    // treated the same as on.
                    getSettings().setPluginsEnabled(false);
                }
                break;
            case 1:
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    getSettings().setPluginState(WebSettings.PluginState.ON);
                } else {
                    getSettings().setPluginsEnabled(true);
                }
                break;
            case 2:
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
                } else {
                    getSettings().setPluginsEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The argument is inverted, so true turns the wide viewport off.
     */
    public void setWideViewPort(boolean widescreen) {
        getSettings().setUseWideViewPort(!widescreen);
    }

    /**
     * Levels 0, 1 and 2 map to smaller, normal and larger text; any other value keeps the current
     * size.
     */
    public void setTextSizeLevel(int textSize) {
        switch (textSize) {
            case 0:
                getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 1:
                getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 2:
                getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 0 restores the platform's default user agent, 1 sets a desktop browser string and 2 a
     * tablet string; other values keep the current one.
     */
    public void setUserAgentMode(int viewMode) {
        switch (viewMode) {
            case 0:
                Logger.log(logTag, "UA = default");
                // Passing null makes the platform use its own default user agent.
                getSettings().setUserAgentString(null);
                break;
            case 1:
                Logger.log(logTag, "UA = pc");
                getSettings()
                                .setUserAgentString(
                                                "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_3; en-us) AppleWebKit/533.16 (KHTML, like Gecko) Version/5.0 Safari/533.16");
                break;
            case 2:
                Logger.log(logTag, "UA = ipad");
                getSettings()
                                .setUserAgentString(
                                                "Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML,like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10");
                break;
            default:
                break;
        }
    }
    
    /**
     * Mode 0 loads images only on a connected network that is not mobile, 1 always loads them, 2
     * never does, and any other value loads them.
     */
    public void setNetworkImageMode(int imageMode) {
    		boolean loadImages;
			switch (imageMode) {
			case 0:
				// Load images automatically only on a connected non-mobile network.
				ConnectivityManager conMan =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				
				// Without the connectivity service, images are blocked.
				if (conMan == null) {
					loadImages = false;
					break;
				}
				
				NetworkInfo info = conMan.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// Example: a connected Wi-Fi network loads images, while a connected mobile
					// network or no active network blocks them.
					loadImages = (info.getType() != ConnectivityManager.TYPE_MOBILE);
				} else {
					loadImages = false;
				}
				break;
				
			case 1:
				loadImages = true;
				break;
				
			case 2:
				loadImages = false;
				break;
				
			default:
				loadImages = true;
				break;
			}
			
			// Network image blocking and automatic image loading are always set together, one as
			// the inverse of the other.
			if (loadImages) {
				getSettings().setBlockNetworkImage(false);
			} else {
				getSettings().setBlockNetworkImage(true);
			}
			
			getSettings().setLoadsImagesAutomatically(loadImages);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Per-gesture state filled in by onTouchEvent: moved marks a two-finger drag, and the start
     * and move coordinates hold each pointer's first and latest positions.
     */
    private boolean moved = false;	
    private int startX = 0;
    private int startY = 0;
    
    private int secondStartX = 0;
    private int secondStartY = 0;
    
    private int moveX = 0;
    private int moveY = 0;
    
    private int secondMoveX = 0;
    private int secondMoveY = 0;
    
    /**
     * Marks a press in the right-edge zone; it is cleared at each new press and when the finger
     * moves right.
     */
    private boolean edgeSwipe = false;
    
    /**
     * Direction codes from classifyDirection for the first and second pointer, kept from the last
     * two-finger move so the release can act on them.
     */
    private int direction1 = 0;
    private int direction2 = 0;

    /**
     * Set true on a press and when the pointers agree during a move.
     */
    private boolean sameDirection = true;
    
    /**
     * Per-axis move classes from classifyMove, compared by isSameDirection.
     */
    private static final int MOVE_LEFT = 0;
    private static final int MOVE_RIGHT = 1;
    private static final int MOVE_STATIC = 2;

	/**
	 * Static counts as agreeing with anything. Example: left and static gives true, while left and
	 * right gives false.
	 */
	private boolean isSameDirection(int direction1,int direction2)
	{
		if( (direction1 == MOVE_STATIC)
			||(direction2 == MOVE_STATIC)
			||(direction1 == direction2))
		{
			return true;
		}
		return false;
	}
    
	/**
	 * Example: +45 gives right, -30 gives left, and +29 gives static.
	 */
	private int classifyMove(int move)
	{
    	if( (move>=30) || (move<= -30) )
    	{
    		return (move>0) ? MOVE_RIGHT : MOVE_LEFT;
    	}
    	else
    	{
    		return MOVE_STATIC;
    	}
	}
	    	
 	/**
 	 * Returns 0 up, 1 right, 2 down or 3 left by the larger axis in screen coordinates, or 4 when
 	 * both axes moved less than 100 pixels. Example: (150, -40) gives 1 and (-30, 200) gives 2.
 	 */
 	private int classifyDirection(int x,int y)
 	{
 		// 4: moved less than 100 pixels on both axes.
    	if( (Math.abs(x)<100) && (Math.abs(y)<100) ){
    		return 4;
    	}
    	
    	int tmp = 0;
    	// Ties go to the horizontal code; for example (120, 120) gives 1.
    	if( x>0 && y>0 )
    	{
    		tmp = (Math.abs(x) >= Math.abs(y))  ? 1 : 2;
    	}
    	else if ( x>0 && y<0 )
    	{
    		tmp = (Math.abs(x) >= Math.abs(y))  ? 1 : 0;
    	}
    	else if ( x<0 && y<0 )
    	{
    		tmp = (Math.abs(x) >= Math.abs(y))  ? 3 : 0;
    	}
    	else if( x<0 && y>0 )
    	{
    		tmp = (Math.abs(x) >= Math.abs(y))  ? 3 : 2;
    	}
    	else if(x == 0)
    	{
    		// Along the vertical axis alone, down gives 2 and up gives 0.
    		tmp = (y>0 ? 2 : 0);
    	}
    	else
    	{
    		// Only y equal to 0 remains here, so x alone decides between right and left.
    		tmp = x>0 ? 1 : 3;
    	}
    	return tmp;	
	}

 	/**
 	 * Each flag is a separate bit, so callers OR them together to suspend several groups at once.
 	 */
 	private static final int WEBVIEW_SUSPEND_ONPAUSE = 0x1;
 	private static final int WEBVIEW_SUSPEND_PAUSETIMERS = 0x10;
 	private static final int WEBVIEW_SUSPEND_DRAWER = 0x100;
 	private static final int WEBVIEW_SUSPEND_CLIPDRAW = 0x1000;
 	private static final int WEBVIEW_SUSPEND_FOCUSSTATE = 0x10000;
 	private static final int WEBVIEW_SUSPEND_SCROLL = 0x100000;

 	/**
 	 * True between suspendFeatures and resumeFeatures; the constructor starts it false.
 	 */
 	private boolean suspended;

 	/**
 	 * Bits from every suspendFeatures call since the last resume are collected here, and
 	 * resumeFeatures restores only those groups.
 	 */
 	private int pauseFlags;
	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * Turns off the feature groups named by flags and adds those bits to pauseFlags, so repeated
	 * calls collect. Plugins and the app cache are disabled on every call whatever the flags.
	 */
	public void suspendFeatures(int flags, boolean nopause)
	{
		pauseFlags |= flags;
		
		if((flags & WEBVIEW_SUSPEND_ONPAUSE) > 0) {
			invokeNoArgWebViewMethod("onPause", this);
		}
		
		// When not already suspended, timers are paused. When already suspended they are paused
		// again only if nopause is true, with a resume first; with nopause false nothing changes.
		if((flags & WEBVIEW_SUSPEND_PAUSETIMERS) > 0) {
			if(nopause && isSuspended()) {
				resumeTimers();
				pauseTimers();
			} else if(nopause || !isSuspended()) {
				pauseTimers();
			}
		}
		
		// These two settings are turned off regardless of flags, and resumeFeatures always turns
		// them back on.
		this.getSettings().setPluginsEnabled(false);
		this.getSettings().setAppCacheEnabled(false);
		
		// The drawing group also lowers render priority and hides the view with GONE, so it stops
		// taking layout space.
		if((flags & WEBVIEW_SUSPEND_DRAWER) > 0) {
			setAlwaysDrawnWithCacheEnabled(false);
			setAnimationCacheEnabled(false);
			setDrawingCacheEnabled(false);
			setWillNotDraw(true);
			setWillNotCacheDrawing(true);
		    setScrollbarFadingEnabled(false);
		    setHorizontalFadingEdgeEnabled(false);
		    setVerticalFadingEdgeEnabled(false);
			this.getSettings().setRenderPriority(WebSettings.RenderPriority.LOW);
		    setVisibility(View.GONE);
		}
		
		if((flags & WEBVIEW_SUSPEND_CLIPDRAW) > 0) {
		    setClipChildren(false);
		    setClipToPadding(false);
		}
		
		if((flags & WEBVIEW_SUSPEND_FOCUSSTATE) > 0) {
			setClickable(false);
		    setLongClickable(false);
		    setFocusable(false);
		    setFocusableInTouchMode(false);
		    setPressed(false);
			setHapticFeedbackEnabled(false);
		}
		
		if((flags & WEBVIEW_SUSPEND_SCROLL) > 0) {
			setScrollContainer(false);
            setHorizontalScrollBarEnabled(false);
            setHorizontalScrollbarOverlay(false);
            setVerticalScrollBarEnabled(false);
            setVerticalScrollbarOverlay(false);
		}
		
		// Marked suspended even when flags is 0.
		suspended = true;
	}

	/**
	 * Undoes only the groups recorded in pauseFlags, then clears the record. Example: after
	 * suspendFeatures(0x1 | 0x100, false), onResume runs and drawing and visibility come back,
	 * while clipping, focus and scroll settings stay as they are.
	 */
	public void resumeFeatures()
	{
		if((pauseFlags & WEBVIEW_SUSPEND_ONPAUSE) > 0) {
			invokeNoArgWebViewMethod("onResume", this);
			// JavaScript is turned on after onResume unless the keep flag is set.
			if (!isKeepJsEnabled() ) {
			this.getSettings().setJavaScriptEnabled(true);
			}
		}
		
		// Timers, plugin mode from settings and the app cache are restored on every call, matching
		// the parts suspendFeatures always turns off.
		resumeTimers();
		
		setPluginMode(
				AppEngine.getInstance().getSettingManager().getScreenMode());
		
		this.getSettings().setAppCacheEnabled(true);
		
		if((pauseFlags & WEBVIEW_SUSPEND_DRAWER) > 0) {
			setAlwaysDrawnWithCacheEnabled(true);
			setAnimationCacheEnabled(true);
			setDrawingCacheEnabled(true);
			setWillNotDraw(false);
			setWillNotCacheDrawing(false);
			setHorizontalFadingEdgeEnabled(true);
		    setScrollbarFadingEnabled(true);
		    setVerticalFadingEdgeEnabled(true);
			this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		    setVisibility(View.VISIBLE);
		}
		
		if((pauseFlags & WEBVIEW_SUSPEND_CLIPDRAW) > 0) {
		    setClipChildren(true);
		    setClipToPadding(true);
		}
		
		if((pauseFlags & WEBVIEW_SUSPEND_FOCUSSTATE) > 0) {
			setClickable(true);
		    setLongClickable(true);
		    setFocusable(true);
		    setFocusableInTouchMode(true);
		    setPressed(true);
			setHapticFeedbackEnabled(true);
		}
		
		if((pauseFlags & WEBVIEW_SUSPEND_SCROLL) > 0) {
			setScrollContainer(true);
            setHorizontalScrollBarEnabled(true);
            setHorizontalScrollbarOverlay(true);
            setVerticalScrollBarEnabled(true);
            setVerticalScrollbarOverlay(true);
		}
		
		// Clearing the bits lets the next suspend start a fresh set of groups.
		pauseFlags = 0;
		suspended = false;
	}
	
	/**
	 * Looks up a public no-argument WebView method by name and calls it on the given view. A null
	 * view does nothing, and a missing method or failed call is logged rather than thrown.
	 */
	public void invokeNoArgWebViewMethod(String methodName, WebView webView) {
		// Invoked by reflection since these methods are missing on older Android versions.
		try {
			if(webView != null) {
				Class<?> c = WebView.class;
				Method method = c.getMethod(methodName, new Class[] {});
				method.invoke(webView, (Object[]) null);
			}
		} catch (NoSuchMethodException e) {
			Logger.logException("No such method: " + methodName, e);
		} catch (IllegalAccessException e) {
			Logger.logException("Illegal Access: " + methodName, e);
		} catch (InvocationTargetException e) {
			Logger.logException("Invocation Target Exception: " + methodName, e);
		}
	}

	/**
	 * Read by resumeFeatures to decide whether JavaScript is turned back on after a resume.
	 */
	private boolean keepJsEnabled = false;
    public void setKeepJsEnabled(boolean enabled) {
    	keepJsEnabled = enabled;
    }
    
	public boolean isKeepJsEnabled() {
		return keepJsEnabled;
	}

	/**
	 * Cleared by loadUrl after each load that reaches the rewrite step.
	 */
	private boolean skipUrlRewrite = false;
	
	public void markSkipUrlRewrite() {
		skipUrlRewrite = true;
	}
	
	 /**
	  * Tries the platform text-selection method by reflection. If that fails, it shows a toast and
	  * arranges for shift to be emulated at the next press, so the following drag selects text
	  * instead.
	  */
	 public void selectTextFallback () {
		AppEngine.getInstance().getMainHandler().getToolBar().hideMenu();
		try {
			Method method = WebView.class.getMethod("selectText");
			method.invoke(this);
		} catch (Exception e) {
			Logger.log(logTag, "exception = " + e);
            AppEngine.showToast(R.string.text_select_unsupported, Toast.LENGTH_SHORT);
            pendingShiftHeld = true;
		}
	}

}
