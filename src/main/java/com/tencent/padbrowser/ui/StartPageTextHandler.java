/*
 * Passes the message's string to page.updateUserInfo. Null or empty text sends (false, null), and
 * any other text sends (true, text).
 */
package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * start page logic
 */
class StartPageTextHandler extends Handler {

	final StartPage page;

	/**
	 * Constructor
	 * @param startPage start page
	 */
	StartPageTextHandler(StartPage startPage) {
		this.page = startPage;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    // An obj that is not a String throws ClassCastException.
	    String res = (String)msg.obj;
	    if (TextUtils.isEmpty(res)) {
	    	page.updateUserInfo(false, null);
	    } else {
	    	page.updateUserInfo(true, res);
	    }
	}
}
