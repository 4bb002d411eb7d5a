package com.tencent.padbrowser.engine.observer;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.widget.VideoView;

import com.tencent.padbrowser.engine.tab.Tab;

/**
 * Receives web chrome client events; all but onProgressChanged and onShowCustomView name the Tab
 * involved.
 */
public interface QWebChromeClientObserver {
	/**
	 * @param newProgress int
	 */
	public void onProgressChanged(int newProgress);

	/**
	 * @param icon Bitmap
	 * @param tab Tab
	 */
	public void onReceivedIcon(Bitmap icon, Tab tab);

	/**
	 * @param title String
	 * @param tab Tab
	 */
	public void onReceivedTitle(String title, Tab tab);

	/**
	 * @param tab Tab
	 */
	public void onTabActivated(Tab tab);

	/**
	 * @param view VideoView
	 * @param callback CustomViewCallback
	 */
	public void onShowCustomView(VideoView view, WebChromeClient.CustomViewCallback callback);
	/**
	 * @param tab Tab
	 */
	public void onPageFinished(Tab tab);
}
