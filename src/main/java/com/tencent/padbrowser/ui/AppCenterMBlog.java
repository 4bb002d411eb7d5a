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

public class AppCenterMBlog extends RelativeLayout implements View.OnClickListener{
	private ViewGroup inflatedView, pageContainer;
	private TextView titleView;
	private ImageView backButton;
	AppCenterMBlog$MBLOGWebView webView;
	private MBlogWebViewClient webViewClient;
	private BlogWebChromeClient chromeClient;
	
	public AppCenterMBlog(Context context) {
		this(context, null);
	}

	public AppCenterMBlog(Context context, AttributeSet attrs) {
		super(context, attrs);
		Logger.log("AppCenterMBlog", "AppCenterMBlog(Context context, AttributeSet attrs)");
		inflatedView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.appcenter_mblog, this);
		pageContainer = (ViewGroup) findViewById(R.id.app_work_area);
		
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.mblog_title);
		titleView.setText(R.string.tencent_microblog);
		
		webView = new AppCenterMBlog$MBLOGWebView(this, context);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setOnTouchListener(new AppCenterMBlogTouchListener(this));
		
		pageContainer.removeAllViews();
		pageContainer.addView(webView);
		webViewClient = new MBlogWebViewClient(this);
		chromeClient = new BlogWebChromeClient(this);
		webView. setWebViewClient(webViewClient);
		webView. setWebChromeClient(chromeClient);
		webView.loadUrl("http://iphone.t.qq.com");
	}
	
	public AppCenterMBlog$MBLOGWebView getWebView() {
		return webView;
	}
	
	public void reloadPage() {
		webView.reload();
	}

	@Override
	public void onClick(View v) {
		if (backButton == v && webView != null) {
			webView.goBack();
		}
		
	}
	
	public void updateBackButton() {
		if (webView != null) {
			if (webView.canGoBack()) {
				backButton.setVisibility(View.VISIBLE);
			}else {
				backButton.setVisibility(View.GONE);
			}
		}
	}
}
