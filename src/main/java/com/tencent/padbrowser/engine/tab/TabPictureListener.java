/*
 * Captures the tab's thumbnail on the first new WebView picture, then clears tab.webView's picture
 * listener so it runs once.
 */
package com.tencent.padbrowser.engine.tab;

import android.graphics.Picture;
import android.webkit.WebView;

class TabPictureListener implements WebView.PictureListener {

	final Tab tab;
	
	TabPictureListener(Tab tab) {
		this.tab = tab;
	}
	
	@Override
	public void onNewPicture(WebView view, Picture picture) {
		tab.captureThumbnail();
		tab.webView.setPictureListener(null);
	}

}
