/*
 * Forwards WebView download requests to the engine's download manager. It guesses a file name from
 * the URL and the Content-Disposition header, then starts the download with the reported content
 * length.
 */
package com.tencent.padbrowser.engine;

import android.webkit.DownloadListener;

import com.tencent.padbrowser.common.utils.UrlUtility;

public class QDownloadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        String fileName = UrlUtility.guessFileName(url, contentDisposition, null);
        AppEngine.getInstance().getDownloadManager().startDownload(url, fileName, contentLength, null, null);
    }
}
