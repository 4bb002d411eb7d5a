/*
 * Observes a plugin download task and turns its callbacks into messages for a handler that is
 * bound back to this object by the instance initialiser. Progress is sent at once with the
 * percentage in arg1, while finish and failure messages are sent 300 ms later. onDownloadSuccess
 * closes the dialog, reloads plugins and hands apkFile to the system installer; onDownloadFailed
 * closes the dialog and shows a toast. Each task callback ignores tasks in state 6.
 */
package com.tencent.mtt.pad.extension;

import com.tencent.padbrowser.R;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;
import com.tencent.padbrowser.ui.MttSubDialog;

import java.io.File;

public class MttPluginDownloader implements TaskObserver {
  MttSubDialog dialog;
  ProgressBar progressBar;
  TextView statusText;
  File apkFile;
  private PluginDownloadHandler handler = new PluginDownloadHandler();
  {
    handler.downloader = this;
  }
  private boolean isUpdate;


  private void sendDelayedMessage(final int what, final Object obj) {
    Message m = handler.obtainMessage(what, obj);
    handler.sendMessageDelayed(m, 300);
  }

  final void onDownloadSuccess() {
    if (dialog != null) {
      dialog.dismiss();
      // Nulling the dialog makes a later success or failure call skip the dismiss.
      dialog = null;
    }
    AppEngine.getInstance().reloadPlugins();
    if (isUpdate) {
      Logger.log("FLASH", "FLASH_UPDATE_SUCCESS");
    } else {
      Logger.log("FLASH", "FLASH_DOWNLOAD_SUCCESS");
    }
    Logger.log("FLASH", "download success,isUpdate:" + isUpdate);
    // installApk does nothing when apkFile is null or the file does not exist.
    installApk(apkFile);
  }

  final void onDownloadFailed() {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    com.tencent.padbrowser.engine.AppEngine.showToast(R.string.plugin_download_failed, 1);
  }

  void installApk(File file) {

    if (file != null && file.exists()) {
      try {
        // The package-archive MIME type routes the file to the system install screen; a failure to
        // start it is only printed.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        AppEngine.getInstance().getContext().startActivity(intent);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

  }

  @Override
  public void onTaskCreated(Task task) {

  }

	@Override
	public void onTaskPending(Task task) {
		if (task.getState() == 6)
			return;

		DownloadTask dt = (DownloadTask) task;
		long totalSize = dt.getTotalSize();
		// A total size of zero gives 0 instead of dividing by zero; multiplying before dividing
		// keeps integer precision, e.g. 512 of 2048 bytes gives 25.
		final int perc = totalSize == 0 ? 0 : (int) ((dt.getCurrentPos() * 100) / totalSize);

    Message msg = handler.obtainMessage(2);
    msg.arg1 = perc;
		handler.sendMessage(msg);
	}

  @Override
  public void onTaskFailed(Task task) {
    if (task.getState() == 6)
      return;
    sendDelayedMessage(3, null);
  }

	@Override
	public void onTaskFinished(Task task) {
    if (task.getState() == 6)
      return;
		// The task URL travels as the message object of the finish message.
		String url = ((DownloadTask) task).getTaskUrl();
    sendDelayedMessage(1, url);
  }

  @Override
  public void onTaskStarted(Task task) {
	}
}
