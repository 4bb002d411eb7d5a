/*
 * Handler that performs the download UI work queued by DownloadUiManager. Each message code leads
 * to one of three things: a dialog is built and shown, an action runs on the app's download
 * manager and the view is then refreshed, or a notification changes. Dialogs are MttSubDialog
 * instances. Their buttons get the small listener classes of this package, and each listener holds
 * its dialog so it can dismiss it. Data arrives in arg1 (task id, string resource id, count) or in
 * obj (PendingDownload, DownloadTask), set by the matching post method in DownloadUiManager.
 */
package com.tencent.padbrowser.engine.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.download.DownloadManager;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.ui.MttSubDialog;

class DownloadUiHandler extends Handler {

    /**
     * DownloadUiManager sends these same constants, so a new code needs a case here and a post
     * method there.
     */
    static final int MSG_CHOOSE_FILE_NAME = 1;
    static final int MSG_BEFORE_REMOVE_TASK = 2;
    static final int MSG_REMOVE_TASK = 3;
    static final int MSG_UPDATE_DL_VIEW = 4;
    static final int MSG_PAUSE_TASK = 5;
    static final int MSG_NO_SD_CARD_DIALOG = 6;
    static final int MSG_NO_SPACE_DIALOG = 7;
    static final int MSG_CANCEL_ALL_DIALOG = 8;
    static final int MSG_SHOW_COUNT_NOTIFICATION = 9;
    static final int MSG_CANCEL_COUNT_NOTIFICATION = 10;
    static final int MSG_OPEN_FINISHED_TASK = 11;
    static final int MSG_CANCEL_DOWNLOAD_NOTIFICATION = 12;
    static final int MSG_BEFORE_RESTART_TASK = 13;
    static final int MSG_INFO_DIALOG = 14;

    /**
     * Supplies the Context for dialogs and resources, and receives the refreshDownloadView and
     * openDownloadedFile calls.
     */
    final DownloadUiManager manager;

    /**
     * The context argument is not stored; every dialog here uses manager.context instead.
     */
    public DownloadUiHandler(DownloadUiManager manager, Context context) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 is logged for every code, but it only carries data for the codes whose post method
        // sets it.
        Logger.log("DownloadUiManager", " handleMessage =" + msg.arg1);

        switch (msg.what) {
        case MSG_CHOOSE_FILE_NAME: {
            // This is the only case that stores its dialog in manager.dialog, so
            // DownloadUiManager.isDialogShowing reports on the file-name dialog alone.
            PendingDownload data = (PendingDownload) msg.obj;
            final DownloadTask task = data.task;
            final DownloadManager.OnDownloadFeedbackListener listener = data.listener;
            final MttSubDialog dialog = new MttSubDialog(manager.context);
            manager.dialog = dialog;
            View view = LayoutInflater.from(manager.context).inflate(
                    R.layout.download_filename, null);
            dialog.setPanelView(view);
            dialog.setTitle(manager.context
                    .getString(R.string.file_download_filename));

            // Confirm validates the edited name and adds the task; cancel dismisses the dialog and
            // reports feedback 1 to the listener.
            dialog.setFirstButton(manager.context
                    .getText(R.string.button_confirm),
                    new FileNameConfirmListener(this, view, task, listener,
                            dialog));
            dialog.setSecondButton(manager.context
                    .getText(R.string.button_cancel),
                    new FeedbackCancelListener(this, dialog, listener));

            String filename = task.getFileName();

            EditText et = (EditText) dialog.findViewById(R.id.file_name_ed);
            // The extension is removed from the text shown, and FileNameConfirmListener appends it
            // again on confirm. For "report.pdf", idx is 6 and the field shows "report" fully
            // selected. For "README" there is no dot, so the whole name is shown.
            int idx = task.getFileName().lastIndexOf('.');
            if (idx >= 0) {
                filename = filename.substring(0, idx);
                et.setText(filename);
                et.setSelection(0, filename.length());
                et.scrollBy(Integer.MAX_VALUE, 0);
            } else {
                et.setText(filename);
            }
            // Any edit hides an error message left by a rejected confirm.
            et.addTextChangedListener(new FileNameWatcher(this, dialog));
            // Requests the soft keyboard together with the dialog so the name can be typed at
            // once.
            dialog.getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

            dialog.show();
            break;
        }
        case MSG_BEFORE_REMOVE_TASK: {
            // arg1 carries the id given to confirmRemoveTask. Confirm removes that task; cancel
            // only closes the dialog.
            final int taskId = msg.arg1;
            final MttSubDialog dialog = new MttSubDialog(manager.context);
            dialog.setMessage(manager.context
                    .getString(R.string.message_download_continue));
            dialog.setTitle(R.string.file_download_title);
            dialog.setFirstButton(
                    manager.context.getString(R.string.button_confirm),
                    new TaskCancelListener(this, taskId, dialog));
            dialog.setSecondButton(
                    manager.context.getString(R.string.button_cancel),
                    new RetryCancelListener(this, dialog));
            dialog.show();
            break;
        }
        // Confirm queues the task again; cancel only closes the dialog.
        case MSG_BEFORE_RESTART_TASK: {
            final MttSubDialog dialog = new MttSubDialog(manager.context);
            dialog.setMessage(manager.context
                    .getString(R.string.message_download_continue));
            dialog.setTitle(R.string.file_download_title);
            dialog.setFirstButton(
                    manager.context.getString(R.string.button_confirm),
                    new RestartTaskListener(this, (DownloadTask) msg.obj, dialog));
            dialog.setSecondButton(
                    manager.context.getString(R.string.button_cancel),
                    new RetryCancelListener(this, dialog));
            dialog.show();
            break;
        }
        // arg1 is the message text.
        case MSG_INFO_DIALOG: {
            final MttSubDialog dialog = new MttSubDialog(manager.context);
            // arg1 must be a string resource id; getString throws Resources.NotFoundException for
            // any other value.
            dialog.setMessage(manager.context.getString(msg.arg1));
            dialog.setTitle(R.string.file_download_title);
            // The single button reuses RetryCancelListener, which only dismisses the dialog.
            dialog.setFirstButton(
                    manager.context.getString(R.string.button_confirm),
                    new RetryCancelListener(this, dialog));
            dialog.show();
            break;
        }
        // Removes the task without asking; the path that asks first is MSG_BEFORE_REMOVE_TASK.
        case MSG_REMOVE_TASK: {
            AppEngine.getInstance().getDownloadManager()
                    .removeTask(msg.arg1);
            manager.refreshDownloadView();
            break;
        }
        case MSG_UPDATE_DL_VIEW: {
            // 更新下载任务进度显示
            manager.refreshDownloadView();
            break;
        }
        // msg.obj is the task to pause; the refresh that follows lets the list show its new state.
        case MSG_PAUSE_TASK:
            AppEngine.getInstance().getDownloadManager()
                    .pauseTask((DownloadTask) msg.obj);
            manager.refreshDownloadView();
            break;
        // The only button is labelled cancel and just dismisses the dialog.
        case MSG_NO_SD_CARD_DIALOG: {
            Logger.log("DownloadUiManager", "no sd card");
            final MttSubDialog dialog = new MttSubDialog(manager.context);
            dialog.setTitle(manager.context.getString(R.string.unknow_error));
            dialog.setMessage(manager.context
                    .getString(R.string.file_download_sdcard_cannot_use));
            dialog.setFirstButton(
                    manager.context.getString(R.string.button_cancel),
                    new NoSdCardDialogListener(this, dialog));
            dialog.show();
            break;
        }
        case MSG_NO_SPACE_DIALOG: {
            Logger.log("DownloadUiManager", "no space onsd card");
            final MttSubDialog dialog = new MttSubDialog(manager.context);
            dialog.setTitle(manager.context.getString(R.string.unknow_error));
            dialog.setMessage(manager.context
                    .getString(R.string.file_download_sdcard_not_enough_low));
            dialog.setFirstButton(
                    manager.context.getString(R.string.button_cancel),
                    new NoSpaceDialogListener(this, dialog));
            dialog.show();
            break;
        }
        // The first button pauses all tasks and the second stops them; cancelling the dialog also
        // stops them.
        case MSG_CANCEL_ALL_DIALOG: {
            final MttSubDialog dialog = new MttSubDialog(manager.context);
            dialog.setTitle(manager.context.getString(R.string.unknow_error));
            dialog.setMessage(manager.context
                    .getString(R.string.file_download_pause_all));
            dialog.setFirstButton(
                    manager.context.getString(R.string.button_confirm),
                    new CancelAllListener(this, dialog));
            dialog.setSecondButton(
                    manager.context.getString(R.string.button_cancel),
                    new CancelAllDismissListener(this, dialog));
            dialog.show();
            // The cancel listener is set after show() and applies to any cancel that follows.
            dialog.setOnCancelListener(new DialogCancelListener(this, dialog));
            break;
        }
        // arg1 is the count passed to postShowCountNotification.
        case MSG_SHOW_COUNT_NOTIFICATION:
            DownloadNotificationManager
                    .showDownloadCountNotification(msg.arg1);
            break;
        case MSG_CANCEL_COUNT_NOTIFICATION:
            DownloadNotificationManager.cancelDownloadCountNotification();
            break;
        // The download notification is shown for every finished task, but the file is opened only
        // in the case below.
        case MSG_OPEN_FINISHED_TASK: {
            DownloadNotificationManager.showDownloadNotification();
            DownloadTask task = (DownloadTask) msg.obj;
            String url = AppEngine.getInstance().getDownloadManager()
                    .getCurrentDownloadUrl();

            // Open the finished file right away when it came from the pending URL
            if (url != null && task != null
                    && task.getTaskUrl().contains(url)) {
                // Because the match uses contains, any task URL that has the pending URL as a
                // substring qualifies.
                manager.openDownloadedFile(task.getDir(), task.getFileName());
                // Clearing the pending URL means a later finished task with the same URL is not
                // opened automatically.
                AppEngine.getInstance().getDownloadManager()
                        .setCurrentDownloadUrl(null);
            }
            break;
        }
        case MSG_CANCEL_DOWNLOAD_NOTIFICATION:
            DownloadNotificationManager.cancelDownloadNotification();
            break;
        // Codes that have no case here are ignored.
        default:
            break;
        }
    }

}
