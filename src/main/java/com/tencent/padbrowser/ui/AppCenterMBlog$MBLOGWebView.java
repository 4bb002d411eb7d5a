package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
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

public class AppCenterMBlog$MBLOGWebView extends WebView implements IWebView {

	final AppCenterMBlog mblog;

	public AppCenterMBlog$MBLOGWebView(AppCenterMBlog blog, Context context) {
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
		settings.setAppCachePath(context.getFilesDir().getPath() + "/app_cache");
		settings.setDatabasePath(context.getFilesDir().getPath() + "/app_database");
		settings.setGeolocationDatabasePath(context.getFilesDir().getPath() + "/app_geolocationdatabase");

		settings.setDefaultTextEncodingName("gb2312");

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

	@Override
	public void loadUrl(String url) {
		Logger.log("AppCenterMBlog", "url = " + url);
		if (MttPage.isInternalUrl(url)) {
			String mttUrl = MttPage.getUrlByName(url);
			if (mttUrl != null) {
				super.loadUrl(mttUrl);
				return ;
			}
		}

		Logger.log("AppCenterMBlog", "Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT);
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.FROYO ){
			try {
				WUPManager wupManager = AppEngine.getInstance().getWupManager();
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Q-UA", AppEngine.getInstance().getWupManager().getQua());
				Log.d("AppCenterMBlog", AppEngine.getInstance().getWupManager().getQua());
				URL urlObj = new URL(url);
				if (wupManager.isQqHost(urlObj)) {
					// pass the QQ cookie and identity headers to qq hosts
					String qc = AppEngine.getInstance().getCookieManager().getCookie(urlObj);
					if (qc != null) {
						extraHeaders.put("QCookie", qc);
					}
					Logger.log("AppCenterMBlog","QCookieStr present : " + (qc != null));
					String guid = wupManager.getGuid(); 
					Logger.log("AppCenterMBlog","Q-GUID : " + guid);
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

	@Override
	public String getTitle() {
		return isMttPage() ? MttPage.getTitleByName(MttPage.getNameByUrl(super.getUrl()))
				: super.getTitle();
	}

	@Override
	public String getUrl() {
		return isMttPage() ? MttPage.getNameByUrl(super.getUrl()) : super.getUrl();
	}

	public boolean isMttPage() {
		return MttPage.isInternalUrl(super.getUrl());
	}
}
