package com.tencent.padbrowser.engine.download;

/**
 * Passed through to the download dialog opened by startDownload.
 */
public interface DownloadManager$OnDownloadFeedbackListener {
    void onFeedback(int streamType);
}
