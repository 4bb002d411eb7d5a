package com.tencent.padbrowser.engine.wml;

/**
 * Receives the results of a WmlDetector run.
 */
public interface WmlDetector$WmlDetectorListener {
	void onProgress(String url, int percent);
	void onWmlDetected(String url, boolean iswml);
	/**
	 * data is the buffered body; charset is the response encoding or utf8.
	 */
	void onContentReady(String url, byte[] data, String charset);
	void onError(String url, int code);
}
