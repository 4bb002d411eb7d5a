/*
 * Turns integer message codes into UI work on the shared UpdateManager. The no-argument Handler
 * constructor binds it to the looper of the thread that creates it. Codes 1, 2 and 3 carry an
 * UpdateRsp and replace any open update dialog with one whose button listeners call back into the
 * manager. Codes 0 and 7 show one-off notices. Codes 4, 5, 6 and 9 follow a download's finish,
 * progress, failure and progress-dialog close, and code 8 resets the tab control. Codes 4, 5 and 6
 * are the ones UpdateTaskObserver passes to manager.sendMessage.
 */
package com.tencent.padbrowser.engine.download;

import com.tencent.padbrowser.R;
import MTT.UpdateRsp;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.ui.MttSubDialog;

import java.io.File;

class UpdateHandler extends Handler {
    /**
     * Holds all the state this handler reads and writes: the activity, the update dialog, the
     * progress views, the APK file and the forceUpdate flag.
     */
    final UpdateManager manager;

    UpdateHandler(UpdateManager updateManager) {
        super();
        manager = updateManager;
    }

    @Override
    public void handleMessage(Message message) {
        // Unknown codes reach the default case and are ignored; placing default first does not
        // change how the cases match.
        switch (message.what) {
        default: {
             break;
        }
        // Case 3 is an optional update with install and later buttons; choosing later stores the
        // decline in settings.
        case 3: {

            UpdateRsp response = (UpdateRsp) message.obj;
            String url = response.url;
            String content = response.content;
            String title = response.title;
            // The old dialog is dismissed before the field is overwritten, so only one update
            // dialog stays on screen.
            if(manager.updateDialog != null)
                manager.updateDialog.dismiss();
            manager.updateDialog = new MttSubDialog(manager.activity);
            manager.updateDialog.setTitle(title);
            View view = LayoutInflater.from(manager.activity).inflate(R.layout.update_dialog, null);
            ((TextView) view.findViewById(R.id.update_message_text)).setText(content);
            manager.updateDialog.setPanelView(view);
            manager.updateDialog.setFirstButton(manager.activity.getString(R.string.update_install),
            new UpdateInstallListener(this, url));
            manager.updateDialog.setSecondButton(manager.activity.getString(R.string.update_later),
                new UpdateDismissListener(this));
            // Cancelling the dialog, as opposed to pressing a button, goes to the manager's shared
            // cancel listener.
            manager.updateDialog.setOnCancelListener(manager.cancelListener);
            manager.updateDialog.show();
            break;
        }
        // Case 0 means no update is available; this dialog is local and not stored in
        // manager.updateDialog, so a later update dialog will not dismiss it.
        case 0: {
            final MttSubDialog dlg = new MttSubDialog(manager.activity);
            dlg.setMessage(manager.activity.getText(R.string.update_none_message));
            dlg.setTitle(manager.activity.getText(R.string.update_check_title));
            // No listener is passed, so the OK button has no action of its own here.
            dlg.setFirstButton(manager.activity.getText(R.string.button_ok), null);
            dlg.show();
            break;
        }
        // Case 7 shows the same dialog as case 0, but the message reports a connection failure.
        case 7: {
            final MttSubDialog dlg = new MttSubDialog(manager.activity);
            dlg.setMessage(manager.activity.getText(R.string.connect_fail));
            dlg.setTitle(manager.activity.getText(R.string.update_check_title));
            dlg.setFirstButton(manager.activity.getText(R.string.button_ok), null);
            dlg.show();
            break;
        }

        // Case 1 replaces the dialog the same way as case 3, but its buttons are update now and
        // not now, with different listeners.
        case 1: {

            UpdateRsp response = (UpdateRsp) message.obj;
            String url = response.url;
            String content = response.content;
            String title = response.title;
            if (manager.updateDialog != null) {
                manager.updateDialog.dismiss();
            }
            manager.updateDialog = new MttSubDialog(manager.activity);
            manager.updateDialog.setTitle(title);
            View view = LayoutInflater.from(manager.activity).inflate(R.layout.update_dialog, null);
            ((TextView) view.findViewById(R.id.update_message_text)).setText(content);
            manager.updateDialog.setPanelView(view);
            manager.updateDialog.setFirstButton(
                manager.activity.getString(R.string.update_now),
                new UpdateOkListener(this, url));
            manager.updateDialog.setSecondButton(manager.activity.getString(R.string.update_not_now),
                new UpdateNotNowListener(this));
            manager.updateDialog.setOnCancelListener(manager.cancelListener);
            manager.updateDialog.show();
            break;
        }
        // Case 2 is a forced update: it sets manager.forceUpdate and builds a dialog with plain
        // message text, no inflated panel and only an install button.
        case 2: {

            manager.forceUpdate = true;
            UpdateRsp response = (UpdateRsp) message.obj;
            String url = response.url;
            String content = response.content;
            String title = response.title;
            if (manager.updateDialog != null) {
                manager.updateDialog.dismiss();
            }

            manager.updateDialog = new MttSubDialog(manager.activity);
            manager.updateDialog.setMessage(content);
            manager.updateDialog.setTitle(title);
            manager.updateDialog.setFirstButton(
                manager.activity.getString(R.string.update_install),
                new UpdateForceListener(this, url));
            manager.updateDialog.setOnCancelListener(manager.cancelListener);
            manager.updateDialog.show();
            break;
        }
        // Case 4 means the download finished: the APK path is rebuilt from the task's directory
        // and file name, stored on the manager, then installed.
        case 4: {
            DownloadTask task = (DownloadTask) message.obj;
            manager.apkFile = new File(task.getDir(), task.getFileName());
            manager.installApk(manager.apkFile);
            break;
        }
        // Case 5 reports progress: getProgress() is shown as is, so 42 becomes 42% in the text;
        // each view is updated only if it exists.
        case 5: {
            DownloadTask task = (DownloadTask) message.obj;
            int percent = task.getProgress();
            if (manager.progressBar != null) {
                manager.progressBar.setProgress(percent);
            }
            if (manager.progressText != null) {
                manager.progressText.setText(percent + "%");
            }
            break;
        }
        // Case 6 hands download failure handling to the manager.
        case 6:
            manager.onDownloadFailed();
            break;
        case 8:
            AppEngine.getInstance().getTabControl().reset();
            break;
        // Case 9 dismisses the progress dialog if there is one, but leaves the field set.
        case 9: {
            if (manager.progressDialog != null) {
                manager.progressDialog.dismiss();
            }
            break;
        }        }
        return;
    }
}
