/*
 * Entry point for download UI requests. Each public method wraps its arguments in a Message and
 * sends it to DownloadUiHandler, so the dialog or action runs later on that handler's thread, not
 * inside the caller. The handler reads context and dialog directly and calls back into
 * refreshDownloadView and openDownloadedFile. startDownload builds a DownloadTask, but that task
 * reaches the download manager only after the user confirms a file name.
 */
package com.tencent.padbrowser.engine.download;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.MttMimeTypeMap;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.MainHandler;
import com.tencent.padbrowser.engine.download.DownloadManager;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.ui.MttSubDialog;

import java.io.File;

public class DownloadUiManager {
    /**
     * Used by the handler and the listeners for dialogs, strings and starting activities.
     */
    Context context;
    private DownloadUiHandler handler;
    /**
     * Set only by the file-name case in DownloadUiHandler, and it keeps pointing at the last such
     * dialog after that dialog closes.
     */
    Dialog dialog;

    public DownloadUiManager(Context context) {
        // Built in the constructor with Handler's default constructor, so it binds to the Looper
        // of the constructing thread, and that thread must have one.
        this.handler = new DownloadUiHandler(this, context);
        this.context = context;
    }

    /**
     * True only while the latest file-name dialog is on screen; the other dialogs are not tracked.
     */
    public boolean isDialogShowing() {
        return (dialog != null && dialog.isShowing());
    }

    /**
     * The task is not queued here: FileNameConfirmListener adds it once a name is accepted, and
     * the listener then gets feedback 2, or 1 if the user cancels.
     */
    public void startDownload(String url, String path, long size,
            String suggestedFileName, DownloadManager.OnDownloadFeedbackListener listener) {
        DownloadTask task = new DownloadTask(url, path, size,
                suggestedFileName);
        PendingDownload data = new PendingDownload();
        data.task = task;
        data.listener = listener;
        Message message = handler.obtainMessage(
                DownloadUiHandler.MSG_CHOOSE_FILE_NAME, data);
        message.sendToTarget();
    }

    public void confirmRemoveTask(int taskId) {
        Message message = handler.obtainMessage(
                DownloadUiHandler.MSG_BEFORE_REMOVE_TASK, taskId, 0);
        message.sendToTarget();
    }

    public void postRemoveTask(int taskId) {
        Message message = handler.obtainMessage(
                DownloadUiHandler.MSG_REMOVE_TASK, taskId, 0);
        message.sendToTarget();
    }

    /**
     * state travels in arg1, but the handler case only refreshes the view.
     */
    public void postUpdateProgress(int state) {
        Message message = handler.obtainMessage(
                DownloadUiHandler.MSG_UPDATE_DL_VIEW, state, 0);
        message.sendToTarget();
    }

    /**
     * Asks before queueing a stopped or failed task again; it goes on from its saved position.
     */
    public void confirmRestartTask(DownloadTask task) {
        Message message = handler.obtainMessage(
                DownloadUiHandler.MSG_BEFORE_RESTART_TASK, task);
        message.sendToTarget();
    }

    /**
     * messageId must be a string resource id, because the handler resolves it with getString.
     */
    public void postInfoDialog(int messageId) {
        Message message = handler.obtainMessage(
                DownloadUiHandler.MSG_INFO_DIALOG, messageId, 0);
        message.sendToTarget();
    }

    public void postPauseTask(DownloadTask task) {
        Message message = handler.obtainMessage(
                DownloadUiHandler.MSG_PAUSE_TASK, task);
        message.sendToTarget();
    }

    public void postNoSdCardDialog() {
        Message message = handler
                .obtainMessage(DownloadUiHandler.MSG_NO_SD_CARD_DIALOG);
        message.sendToTarget();
    }

    public void postNoSpaceDialog() {
        Message message = handler
                .obtainMessage(DownloadUiHandler.MSG_NO_SPACE_DIALOG);
        message.sendToTarget();
    }

    public void postCancelAllDialog() {
        Message message = handler
                .obtainMessage(DownloadUiHandler.MSG_CANCEL_ALL_DIALOG);
        message.sendToTarget();
    }

    /**
     * The handler opens the file only if the task URL contains the download manager's current URL.
     */
    public void postOpenFinishedTask(DownloadTask task) {
        Message message = handler.obtainMessage(
                DownloadUiHandler.MSG_OPEN_FINISHED_TASK, task);
        message.sendToTarget();
    }

    public void postShowCountNotification(int count) {
        Message message = handler.obtainMessage(
                DownloadUiHandler.MSG_SHOW_COUNT_NOTIFICATION, count, 0);
        message.sendToTarget();
    }

    public void postCancelCountNotification() {
        Message message = handler
                .obtainMessage(DownloadUiHandler.MSG_CANCEL_COUNT_NOTIFICATION);
        message.sendToTarget();
    }

    /**
     * Sends code 17 to the main handler after 500 ms. Each call queues its own message, so a burst
     * of calls produces a burst of delayed refreshes.
     */
    final void refreshDownloadView() {
        MainHandler mainHandler = AppEngine.getInstance().getMainHandler();
        mainHandler
                .obtainMessage(17);
        mainHandler.sendEmptyMessageDelayed(
                17, 500);
    }

    /**
     * The text after the last dot is looked up in MttMimeTypeMap, so "song.mp3" looks up "mp3". If
     * no activity accepts the intent, a dialog with one dismiss button is shown instead of an
     * error.
     */
    final void openDownloadedFile(String dir, String filename) {
        File file = new File(dir, filename);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mimeType = "";
        int idx = filename.lastIndexOf('.');
        if (idx > -1) {
            mimeType = filename.substring(idx + 1);
        }
        mimeType = MttMimeTypeMap.getInstance().getMimeType(mimeType);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            final MttSubDialog dialog = new MttSubDialog(context);
            dialog.setMessage(context.getString(R.string.no_app));
            dialog.setTitle(R.string.unknow_error);
            dialog.setFirstButton(context.getString(R.string.button_confirm),
                    new DismissDialogListener(this, dialog));
            dialog.show();
        }
    }

}
