/*
 * Reloads the download list by calling the adapter's refresh, which queues a ListDataLoader, and
 * writes a debug log line.
 */
package com.tencent.padbrowser.ui;

import android.util.Log;

class StatusRefreshRunnable implements Runnable {

	final DownloadManagerView owner;

	StatusRefreshRunnable(DownloadManagerView downloadmanagementwindow) {
		this.owner = downloadmanagementwindow;
	}

	@Override
	public void run() {
		this.owner.adapter.refresh();
		Log.d("DownloadManagementWindow",
				"updateDownloadingStatus,mHandler.postDelayed");
	}
}
