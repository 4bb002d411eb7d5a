/*
 * Caches one download list row: its child views and the task data last bound to it.
 * DownloadListAdapter.getView stores it as the row view's tag and reads it back when the row is
 * reused. rowType holds one of the adapter's ROW_TYPE values, and progressBar points to
 * primaryProgressBar.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.padbrowser.engine.task.DownloadTask;

class DownloadItemHolder { //下载列表项的视图缓存
	public ImageView iconView;
	public TextView nameText, statusText, downloadedSizeText, speedText,
			totalSizeText, headerTitleText, countText;
	public ProgressBar progressBar;
	public long timestamp;
	public View headerView;
	public View contentView;
	public int taskId;
	public int status;
	public byte rowType;
	public String filePath;
	public DownloadTask task;

	public ProgressBar primaryProgressBar;
	public ProgressBar secondaryProgressBar;
	public ProgressBar tertiaryProgressBar;
}
