/*
 * Hosts one embedded web view inside an inflated layout, with a title bar and a back button that
 * steps through the page history. The constructor builds the MBLOGWebView, attaches a touch
 * listener and the web and chrome clients, and then starts loading a fixed start page.
 * updateBackButton hides the button when there is no history. MBLOGWebView sets up its settings
 * once. It maps internal page names to real URLs in loadUrl and reports them by name in getUrl and
 * getTitle, and it adds identity headers to page loads.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.webview.IWebView;
import com.tencent.padbrowser.engine.webview.MttPage;
import com.tencent.padbrowser.engine.wup.WUPManager;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppCenterMBlog extends RelativeLayout implements View.OnClickListener{
	private ViewGroup inflatedView, pageContainer;
	private TextView titleView;
	private ImageView backButton;
	MBLOGWebView webView;
	private MBlogWebViewClient webViewClient;
	private BlogWebChromeClient chromeClient;
	
	public AppCenterMBlog(Context context) {
		this(context, null);
	}

	public AppCenterMBlog(Context context, AttributeSet attrs) {
		super(context, attrs);
		Logger.log("AppCenterMBlog", "AppCenterMBlog(Context context, AttributeSet attrs)");
		// With a non-null root, inflate attaches the layout to this view and returns that root, so
		// inflatedView refers to this layout itself.
		inflatedView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.appcenter_mblog, this);
		pageContainer = (ViewGroup) findViewById(R.id.app_work_area);
		
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.mblog_title);
		titleView.setText(R.string.tencent_microblog);
		
		// The web view keeps a back-reference to this layout in its mblog field.
		webView = new MBLOGWebView(this, context);
		// Software layer rendering is requested only on API levels above Honeycomb, that is 12 and
		// later.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setOnTouchListener(new AppCenterMBlogTouchListener(this));
		
		// Clears whatever the layout placed in the work area so the web view is its only child.
		pageContainer.removeAllViews();
		pageContainer.addView(webView);
		// Both clients are attached before the first loadUrl so they are in place for the start
		// page.
		webViewClient = new MBlogWebViewClient(this);
		chromeClient = new BlogWebChromeClient(this);
		webView. setWebViewClient(webViewClient);
		webView. setWebChromeClient(chromeClient);
		// Goes through the overridden loadUrl, so the start page gets the same header handling as
		// any other load.
		webView.loadUrl("http://iphone.t.qq.com");
	}
	
	public MBLOGWebView getWebView() {
		return webView;
	}
	
	public void reloadPage() {
		webView.reload();
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the back button act; any other view is ignored.
		if (backButton == v && webView != null) {
			webView.goBack();
		}
		
	}
	
	/**
	 * Shows the back button only when the web view has history to return to; visibility changes
	 * only when this method runs.
	 */
	public void updateBackButton() {
		if (webView != null) {
			if (webView.canGoBack()) {
				backButton.setVisibility(View.VISIBLE);
			}else {
				backButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Web view preset for the embedded page: loads resolve internal page names and carry extra
	 * headers.
	 */
	public static class MBLOGWebView extends WebView implements IWebView {

		final AppCenterMBlog mblog;

		public MBLOGWebView(AppCenterMBlog blog, Context context) {
			super(context);
			mblog = blog;
			setScrollbarFadingEnabled(true);
			setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			setMapTrackballToArrowKeys(false); // use trackball directly
			WebSettings settings = getSettings();
			settings.setPluginsEnabled(true);
			settings.setBuiltInZoomControls(false);
			settings.setCacheMode(WebSettings.LOAD_NORMAL);
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

			settings.setUseWideViewPort(false);
			settings.setJavaScriptEnabled(true);

			settings.setJavaScriptCanOpenWindowsAutomatically(false);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setSavePassword(true);

			settings.setLoadWithOverviewMode(false);

			// Density buckets: 240 dpi and above (e.g. 320) zoom out FAR, 160 to 239 (e.g. 213)
			// use MEDIUM, and anything lower (e.g. 120) uses CLOSE.
			int screenDensity = context.getResources().getDisplayMetrics().densityDpi;
			if (screenDensity >= 240) {
				settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else if (screenDensity >= 160) {
				settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			}else {
				settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			}

			settings.setAppCacheEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setAppCacheMaxSize(Long.MAX_VALUE);
			// Cache, database and geolocation stores live in separate subdirectories of the app's
			// private files directory.
			settings.setAppCachePath(context.getFilesDir().getPath() + "/app_cache");
			settings.setDatabasePath(context.getFilesDir().getPath() + "/app_database");
			settings.setGeolocationDatabasePath(context.getFilesDir().getPath() + "/app_geolocationdatabase");

			// Pages that declare no charset are decoded as gb2312.
			settings.setDefaultTextEncodingName("gb2312");

			// The user agent becomes a fixed browser token with a number, a space, and then the
			// web view's stock user-agent string.
			StringBuilder sb=new StringBuilder();
			sb.append("MQQBrowser/");
			sb.append("21");
			sb.append(" ");
			sb.append(settings.getUserAgentString());
			Logger.log("AppCenterMBlog", "ua:"+sb.toString());
			settings.setUserAgentString(sb.toString());
		}

		@Override
		public void goBack() {
			super.goBack();
		}

		@Override
		public void goForward() {
			super.goForward();
		}

		/**
		 * Internal page names are resolved first and loaded without extra headers. Otherwise, on
		 * API 8 and later, the URL is loaded with a header map. Anything that throws along the way
		 * falls back to a plain load.
		 */
		@Override
		public void loadUrl(String url) {
			Logger.log("AppCenterMBlog", "url = " + url);
			// If no mapped URL comes back (null), the original string continues through the normal
			// path.
			if (MttPage.isInternalUrl(url)) {
				String mttUrl = MttPage.getUrlByName(url);
				if (mttUrl != null) {
					super.loadUrl(mttUrl);
					return ;
				}
			}

			Logger.log("AppCenterMBlog", "Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT);
			// The loadUrl overload that takes headers is used only from Froyo (API 8) on; older
			// versions take the plain load at the end.
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.FROYO ){
				try {
					WUPManager wupManager = AppEngine.getInstance().getWupManager();
					Map<String, String> extraHeaders = new HashMap<String, String>();
					// Q-UA goes on every load that sends headers, whatever the host.
					extraHeaders.put("Q-UA", AppEngine.getInstance().getWupManager().getQua());
					Log.d("AppCenterMBlog", AppEngine.getInstance().getWupManager().getQua());
					// A malformed URL throws here, and the empty catch then lets the method finish
					// with a plain loadUrl, so no headers are sent.
					URL urlObj = new URL(url);
					// Cookie, GUID and auth headers are added only for hosts that
					// wupManager.isQqHost accepts.
					if (wupManager.isQqHost(urlObj)) {
						// pass the QQ cookie and identity headers to qq hosts
						String qc = AppEngine.getInstance().getCookieManager().getCookie(urlObj);
						if (qc != null) {
							extraHeaders.put("QCookie", qc);
						}
						Logger.log("AppCenterMBlog","QCookieStr present : " + (qc != null));
						String guid = wupManager.getGuid(); 
						Logger.log("AppCenterMBlog","Q-GUID : " + guid);
						// Null or empty values are left out, so the map never carries an empty
						// Q-GUID or Q-Auth.
						if(guid != null && !"".equals(guid)){
							extraHeaders.put("Q-GUID", guid);
						}
						String qAuth = wupManager.getQAuth();
						Logger.log("AppCenterMBlog","Q-AUTH present : " + (qAuth != null && !"".equals(qAuth)));
						if(qAuth != null && !"".equals(qAuth)){
							extraHeaders.put("Q-Auth", qAuth);
						}
					}
					super.loadUrl(url, extraHeaders);
					return;
				} catch (Exception e) {
				}
			}
			super.loadUrl(url);
		}

		/**
		 * For internal pages, the title comes from MttPage by the page's name instead of from the
		 * loaded document.
		 */
		@Override
		public String getTitle() {
			return isMttPage() ? MttPage.getTitleByName(MttPage.getNameByUrl(super.getUrl()))
					: super.getTitle();
		}

		@Override
		public String getUrl() {
			// Internal pages report the name MttPage maps their URL to, rather than the URL
			// itself.
			return isMttPage() ? MttPage.getNameByUrl(super.getUrl()) : super.getUrl();
		}

		/**
		 * Calls super.getUrl deliberately: the overridden getUrl calls this method, so calling it
		 * here would recurse without end.
		 */
		public boolean isMttPage() {
			return MttPage.isInternalUrl(super.getUrl());
		}
	}
}
