/*
 * Carries a new task and its feedback listener from DownloadUiManager.startDownload to the
 * file-name dialog through Message.obj.
 */
package com.tencent.padbrowser.engine.download;

import com.tencent.padbrowser.engine.download.DownloadManager;
import com.tencent.padbrowser.engine.task.DownloadTask;

class PendingDownload {
    public DownloadManager.OnDownloadFeedbackListener listener;
    public DownloadTask task;
}
