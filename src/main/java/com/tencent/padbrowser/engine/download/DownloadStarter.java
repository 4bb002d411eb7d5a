package com.tencent.padbrowser.engine.download;

/**
 * Queues the stored tasks again when the download manager starts.
 */
class DownloadStarter implements Runnable {
    final DownloadManager manager;

    DownloadStarter(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.restoreTasks();
    }
}
