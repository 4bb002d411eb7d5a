/*
 * Farm panel: a header with a back button and title sits over a FarmWebView placed in
 * web_container, which loads the farm start page as soon as the panel is built. The web view is
 * given FarmWebViewClient, BrowserWebChromeClient and AppCenterFarmTouchListener, each constructed
 * with this panel. The back button steps back through the web history, and updateBackButton shows
 * the button only while that history exists.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;

public class AppCenterFarm extends RelativeLayout implements View.OnClickListener {
	public AppCenterFarm(Context context) {
		this(context, null);
	}

	public AppCenterFarm(Context context, AttributeSet attrs) {
		super(context, attrs);
		Logger.log("AppCenterFarm", "AppCenterFarm(Context context, AttributeSet attrs)");
        LayoutInflater inflater = LayoutInflater.from(context);
        root = (ViewGroup) inflater.inflate(R.layout.appcenter_farm, this);
        webContainer = (ViewGroup) findViewById(R.id.web_container);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.farm_title);
        webView = new FarmWebView(this, context);
        
        // Software layering applies only when SDK_INT is above 11, so API 11 itself keeps the
        // default layer type.
        if (Build.VERSION.SDK_INT > 11) {
        	this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        webView.setOnTouchListener(new AppCenterFarmTouchListener(this));
        // Clears whatever the layout put inside web_container, so the web view is its only child.
        webContainer.removeAllViews();
        webContainer.addView(webView);
        webViewClient = new FarmWebViewClient(this);
        chromeClient = new BrowserWebChromeClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl("http://fwd.farm.example:8080/forward.jsp?bid=163&g_ut=3");

	}

	public WebView getWebView() {
		return webView;
	}
	
	public void reload(){
		webView.reload();
	}
	

	private ViewGroup root;
	private ViewGroup webContainer;
	private ImageView backButton;
	private TextView titleView;
	FarmWebView webView;
	private FarmWebViewClient webViewClient;
	private BrowserWebChromeClient chromeClient;
	@Override
	public void onClick(View v) {
		if (backButton == v) {
			if (webView != null) {
				webView.goBack();
			}
		}
	}
	
	public void updateBackButton(){
		// Does nothing while the web view is null; otherwise canGoBack decides the button's
		// visibility on each call.
		if (webView!=null) {
			if (webView.canGoBack()) {
				backButton.setVisibility(View.VISIBLE);
			}else{
				backButton.setVisibility(View.GONE);
			}
		}
	}
}
