/*
 * Moves focus to the blog's web view when a touch starts, and returns false so the touch still
 * reaches the view's own handling.
 */
package com.tencent.padbrowser.ui;

import android.view.MotionEvent;
import android.view.View;

class AppCenterMBlogTouchListener implements View.OnTouchListener {
	
	final AppCenterMBlog blog;
	
	AppCenterMBlogTouchListener(AppCenterMBlog blog) {
		this.blog = blog;
	}
	public boolean onTouch(View v, MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) 
			blog.webView.requestFocus();
        return false;
	}
}
