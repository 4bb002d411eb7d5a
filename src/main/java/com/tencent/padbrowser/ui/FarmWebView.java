/*
 * A WebView for AppCenterFarm that sets up its settings and user agent once in the constructor and
 * adds request headers when loading. loadUrl maps internal page names to their real URLs. On API 8
 * or later it sends a Q-UA header, plus cookie, GUID and auth headers for hosts WUPManager
 * accepts. getUrl and getTitle reverse the mapping, so callers see the internal name and its title
 * instead of the real URL.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.webview.IWebView;
import com.tencent.padbrowser.engine.webview.MttPage;
import com.tencent.padbrowser.engine.wup.WUPManager;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * MTT定制webview
 *
 */
class FarmWebView extends WebView implements IWebView 
{
	/**
	 * Log tag, fixed to MttWebView by the constructor.
	 */
	private final String tag;
	
	final AppCenterFarm farm;

	public FarmWebView(AppCenterFarm v, Context context) 
	{
		super(context);
		farm = v;
		tag = "MttWebView";

		this.setScrollbarFadingEnabled(true);
		this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		this.setMapTrackballToArrowKeys(false);  //disable trackball -> arrow key event mapping

		WebSettings s = getSettings();

		s.setPluginsEnabled(true);
		s.setBuiltInZoomControls(false);

		s.setCacheMode(WebSettings.LOAD_NORMAL);
		s.setRenderPriority(WebSettings.RenderPriority.HIGH);
		s.setUseWideViewPort(true);
		s.setJavaScriptEnabled(true);
		s.setJavaScriptCanOpenWindowsAutomatically(false);
		s.setSavePassword(true);
		s.setLoadWithOverviewMode(true); //加载缩小后的网页

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		// densityDpi picks the default zoom: 240 and up gives CLOSE, 160 to 239 gives MEDIUM, and
		// below 160 gives FAR, so a 213 dpi screen gets MEDIUM.
		if (metrics.densityDpi >= 240) 
		{
			s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		else if (metrics.densityDpi >= 160) 
		{
			s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		else 
		{
			s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}

		s.setAppCacheEnabled(true); //启用H5-AppCache
		s.setDatabaseEnabled(true);
		s.setDomStorageEnabled(true);
		// Long.MAX_VALUE sets no size cap from this side.
		s.setAppCacheMaxSize(Long.MAX_VALUE);
		s.setAppCachePath(context.getFilesDir().getPath() + "/app_cache"); //H5-AppCache 目录
		s.setDatabasePath(context.getFilesDir().getPath() + "/app_database"); //H5-Database 目录
		s.setGeolocationDatabasePath(context.getFilesDir().getPath() + "/app_geolocationdatabase"); //H5 地理位置数据库目录

		// Pages that declare no charset are decoded as gb2312.
		s.setDefaultTextEncodingName("gb2312");

		// The agent becomes MQQBrowser/21, a space, then the platform's default agent string.
		StringBuilder sb = new StringBuilder();
		sb.append("MQQBrowser/");
		sb.append("21");
		sb.append(' ');
		sb.append(s.getUserAgentString());
		Logger.log(tag, "ua:" + sb.toString());
		s.setUserAgentString(sb.toString());

	}

	public void goBack() 
	{
		super.goBack();
	}

	public void goForward() 
	{
		super.goForward();
	}


	public void loadUrl(String url) 
	{
		// If the internal name has no mapped URL, the URL goes down the normal path below.
		if (MttPage.isInternalUrl(url)) 
		{
			String name = MttPage.getUrlByName(url);

			if (name != null) 
			{
				super.loadUrl(name);
				return;
			}
		}

		Logger.log(tag, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);

		// WebView.loadUrl with a header map exists only from API 8, so older systems load with no
		// extra headers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) 
		{
			try 
			{
				WUPManager manager = AppEngine.getInstance().getWupManager();

				Map<String, String> addHeaders = new HashMap<String, String>();
				addHeaders.put("Q-UA", AppEngine.getInstance().getWupManager().getQua());
				Log.d("MttWebView", AppEngine.getInstance().getWupManager().getQua());
				// A string that java.net.URL cannot parse throws here, and the catch below loads
				// it without headers.
				URL obURL = new URL(url);

				if (manager.isQqHost(obURL)) 
				{
					String qCookie = AppEngine.getInstance().getCookieManager().getQCookie(obURL);

					if (qCookie != null) 
					{
						addHeaders.put("QCookie", qCookie);
					}

					Logger.log(tag, "QCookieStr present : " + (qCookie != null));

					String qguid = manager.getGuid();
					Logger.log(tag, "Q-GUID : " + qguid);

					// Null or empty GUID and auth values are left out instead of being sent as
					// empty headers.
					if (qguid != null && !"".equals(qguid)) 
					{
						addHeaders.put("Q-GUID", qguid);
					}

					String qAuthStr = manager.getQAuth();
					Logger.log(tag, "Q-AUTH present : " + (qAuthStr != null && !"".equals(qAuthStr)));

					if (qAuthStr != null && !"".equals(qAuthStr)) 
					{
						addHeaders.put("Q-Auth", qAuthStr);
					}
				}

				super.loadUrl(url, addHeaders);
			}
			catch (Exception e) 
			{
				// Any exception while building headers falls back to a plain load, so the page
				// still opens without them.
				super.loadUrl(url);
			}
		}
		else 
		{
			super.loadUrl(url);
		}
	}

	public String getTitle() {
		return isMttPage() ? MttPage.getTitleByName(MttPage.getNameByUrl(super.getUrl())) : super.getTitle();
	}

	public String getUrl() {
		return isMttPage() ? MttPage.getNameByUrl(super.getUrl()) : super.getUrl();
	}

	/**
	 * Tests the real loaded URL from the superclass, since the overridden getUrl returns the
	 * internal name.
	 */
	public boolean isMttPage() {
		return MttPage.isInternalUrl(super.getUrl());
	}
}
