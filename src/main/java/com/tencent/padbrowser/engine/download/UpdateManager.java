/*
 * Runs the app's self-update. checkForUpdate shows a cancelable progress dialog and starts
 * UpdateCheckThread. onUpdateResult turns the response into a delayed message for UpdateHandler.
 * startDownload fetches the APK behind a progress dialog, and installApk passes the file to the
 * system installer. When unknown sources are not allowed, installApk remembers the file and
 * resumeInstall tries again once the setting allows it.
 */
package com.tencent.padbrowser.engine.download;

import MTT.UpdateRsp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.ui.MttSubDialog;

import java.io.File;

public class UpdateManager {

    /**
     * Static, so every UpdateManager shares this value; onDownloadComplete sets it to the
     * downloaded file's path.
     */
    private static String updateUrl;
    public static final Uri DOWNLOAD_URI = Uri.parse("content://com.tencent.padbrowser/download");

    ProgressDialog progressDialog;
    MttSubDialog updateDialog;
    private boolean installPending;
    Context activity;
    private UpdateTaskObserver taskObserver;
    private UpdateHandler handler;
    File apkFile;
    /**
     * When true, startDownload makes its dialog non-cancelable and adds no cancel button.
     */
    boolean forceUpdate;
    private DownloadTask downloadTask;
    boolean hasUpdateFile;
    ProgressBar progressBar;
    TextView progressText;

    /**
     * Normally 0. installApk sets it to 1 when it launches the installer while unknown sources are
     * not allowed, and resumeInstall sets it back to 0 before retrying.
     */
    private int updateState = 0;

    DialogInterface.OnCancelListener cancelListener = new UpdateCancelListener(
            this);

    /**
     * The context comes from AppEngine, so the engine must be set up before this constructor runs.
     */
    public UpdateManager() {
        this.activity = AppEngine.getInstance().getContext();
        this.taskObserver = new UpdateTaskObserver(this);

        handler = new UpdateHandler(this);

    }

    /**
     * progressDialog is kept so that onUpdateResult can dismiss it when the check answers.
     */
    public void checkForUpdate() {
        this.progressDialog = ProgressDialog.show(activity, "",
                activity.getString(R.string.check_update_processing));
        this.progressDialog.setCancelable(true);
        this.progressDialog
                .setOnCancelListener(new UpdateProgressCancelListener(this));
        (new UpdateCheckThread(this)).start();
    }

    /**
     * Maps rsp.a to a handler code. Codes 1 and 2 are always sent; codes 0 and 3 are sent only for
     * a check the user started; any other value sends nothing. A null response becomes code 7 for
     * a user-started check. For example, a background check that returns 0 sends nothing.
     */
    public void onUpdateResult(UpdateRsp rsp, boolean isBackgroundCheck) {
        // Dismissed on every result, including a background check that never created it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (rsp != null) {
            switch (rsp.a) {
            case 0:
                if (!isBackgroundCheck) {
                    sendUpdateMessage(0, null);
                }
                break;
            case 1:
                this.sendUpdateMessage(1, rsp);
                break;
            case 2:
                this.sendUpdateMessage(2, rsp);
                break;
            case 3:
                if (!isBackgroundCheck) {
                    this.sendUpdateMessage(3, rsp);
                }
                break;
            }
        } else {
            if (!isBackgroundCheck) {
                sendUpdateMessage(7, null);
            }
        }
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String url) {
        updateUrl = url;
    }

    /**
     * The path is both stored with setUpdateUrl and sent in obj of message 1001 to the main
     * handler.
     */
    final void onDownloadComplete(String filePath) {
        Environment.getExternalStorageState();
        if (this.updateDialog != null) {
            this.updateDialog.dismiss();
            this.updateDialog = null;
        }

        this.setUpdateUrl(filePath);
        Message newUrlMessage = AppEngine.getInstance().getMainHandler()
                .obtainMessage(1001);
        newUrlMessage.obj = filePath;
        newUrlMessage.arg2 = -1;
        newUrlMessage.sendToTarget();
    }

    final void onUpdateDismissed() {

    }

    /**
     * hideUpdateIndicator turns the toolbar indicator off; UpdateCancelListener turns it on again.
     */
    final void hideUpdateIndicator() {
        AppEngine.getInstance().getMainHandler().getToolBar()
                .setUpdateIndicator(false);
    }

    /**
     * If the setting is missing, value stays 0, so the method returns false.
     */
    private boolean isUnknownSourcesAllowed() {
        int value = 0;

        try {
            value = Settings.Secure.getInt(activity.getContentResolver(),
                    Settings.Secure.INSTALL_NON_MARKET_APPS);
        } catch (Settings.SettingNotFoundException e) {
            // Return false
        }

        return value == 1;
    }

    /**
     * Installs the remembered apkFile only when installApk set updateState to 1 and unknown
     * sources are now allowed. The state is reset first, so each flagged attempt is retried once.
     */
    public void resumeInstall() {
        if ((updateState == 1 && isUnknownSourcesAllowed())) {
            updateState = 0;
            installApk(apkFile);
        } else if (hasUpdateFile && installPending) {

        }
    }

    /**
     * The message reaches UpdateHandler 300 ms later, with the update type as what and the
     * response as obj.
     */
    private void sendUpdateMessage(int updateType, Object obj) {
        Message msg = handler.obtainMessage(updateType, obj);
        this.handler.sendMessageDelayed(msg, 300);
    }

    /**
     * Does nothing for a null or missing file. The installer is launched even when unknown sources
     * are not allowed; in that case apkFile and updateState 1 are saved for resumeInstall.
     */
    void installApk(File file) {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        if (file != null && file.exists()) {
            if (!isUnknownSourcesAllowed()) {
                apkFile = file;
                updateState = 1;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            AppEngine.getInstance().getContext().startActivity(intent);
        }
    }

    /**
     * Downloads the APK into the download folder behind a progress dialog; UpdateHandler installs
     * it when the task finishes. A forced update cannot be cancelled.
     */
    void startDownload(String url) {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        downloadTask = new DownloadTask(url);
        // Every download this manager starts gets the same observer instance.
        downloadTask.addObserver(taskObserver);

        // The bar, with a range of 0 to 100, and the text view are kept in fields so code outside
        // this method can update them.
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(activity, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        panel.addView(progressBar);
        progressText = new TextView(activity);
        panel.addView(progressText);

        updateDialog = new MttSubDialog(activity);
        updateDialog.setTitle(downloadTask.getFileName());
        updateDialog.setPanelView(panel);
        updateDialog.setCancelable(!forceUpdate);
        if (!forceUpdate) {
            updateDialog.setFirstButton(activity.getString(android.R.string.cancel),
                    new UpdateDownloadCancelListener(this));
        }
        updateDialog.show();
        // The task goes to the engine's general task manager, not the download manager used by the
        // download UI.
        AppEngine.getInstance().getTaskManager().addTask(downloadTask);
    }

    /**
     * Either field may already be null. Each one that is set is cancelled or dismissed and then
     * cleared.
     */
    void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    /**
     * A cancelled task reports no failure (UpdateTaskObserver skips state 6).
     */
    void onDownloadFailed() {
        // Clears the task, the dialog and both progress views, so a later startDownload builds new
        // ones.
        downloadTask = null;
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        progressBar = null;
        progressText = null;
    }

    /**
     * Unlike sendUpdateMessage, this posts at once, with the task as obj.
     */
    void sendMessage(int what, Task task) {
        handler.obtainMessage(what, task).sendToTarget();
    }

}
