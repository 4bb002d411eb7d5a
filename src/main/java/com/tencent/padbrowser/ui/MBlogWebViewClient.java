package com.tencent.padbrowser.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the microblog pages in its own view and shows the back button once there is a page to go back
 * to.
 */
class MBlogWebViewClient extends WebViewClient {
	final AppCenterMBlog owner;

	MBlogWebViewClient(AppCenterMBlog owner) {
		this.owner = owner;
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.updateBackButton();
	}
}
