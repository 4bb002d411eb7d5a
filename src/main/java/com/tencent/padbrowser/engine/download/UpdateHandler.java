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
    final UpdateManager manager;

    UpdateHandler(UpdateManager updatemanager) {
        super();
        manager = updatemanager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default: {
             break;
        }
        case 3: {

            UpdateRsp updaterspupdaterugh = (UpdateRsp) message.obj;
            String s = updaterspupdaterugh.url;
            String s1 = updaterspupdaterugh.content;
            String s2 = updaterspupdaterugh.title;
            if(manager.updateDialog != null)
                manager.updateDialog.dismiss();
            manager.updateDialog = new MttSubDialog(manager.activity);
            manager.updateDialog.setTitle(s2);
            View view = LayoutInflater.from(manager.activity).inflate(R.layout.update_dialog, null);
            ((TextView) view.findViewById(R.id.update_message_text)).setText(s1);
            manager.updateDialog.setPanelView(view);
            manager.updateDialog.setFirstButton(manager.activity.getString(R.string.update_install),
            new UpdateInstallListener(this, s));
            manager.updateDialog.setSecondButton(manager.activity.getString(R.string.update_later),
                new UpdateDismissListener(this));
            manager.updateDialog.setOnCancelListener(manager.cancelListener);
            manager.updateDialog.show();
            break;
        }
        case 0: {
            final MttSubDialog dlg = new MttSubDialog(manager.activity);
            dlg.setMessage(manager.activity.getText(R.string.update_none_message));
            dlg.setTitle(manager.activity.getText(R.string.update_check_title));
            dlg.setFirstButton(manager.activity.getText(R.string.button_ok), null);
            dlg.show();
            break;
        }

        case 1: {

            UpdateRsp updaterspupdaterugh2 = (UpdateRsp) message.obj;
            String s3 = updaterspupdaterugh2.url;
            String s4 = updaterspupdaterugh2.content;
            String s5 = updaterspupdaterugh2.title;
            if (manager.updateDialog != null) {
                manager.updateDialog.dismiss();
            }
            manager.updateDialog = new MttSubDialog(manager.activity);
            manager.updateDialog.setTitle(s5);
            View view = LayoutInflater.from(manager.activity).inflate(R.layout.update_dialog, null);
            ((TextView) view.findViewById(R.id.update_message_text)).setText(s4);
            manager.updateDialog.setPanelView(view);
            manager.updateDialog.setFirstButton(
                manager.activity.getString(R.string.update_now),
                new UpdateOkListener(this, s3));
            manager.updateDialog.setSecondButton(manager.activity.getString(R.string.update_not_now),
                new UpdateCancelListener2(this));
            manager.updateDialog.setOnCancelListener(manager.cancelListener);
            manager.updateDialog.show();
            break;
        }
        case 2: {

            manager.forceUpdate = true;
            UpdateRsp updaterspupdaterugh1 = (UpdateRsp) message.obj;
            String s6 = updaterspupdaterugh1.url;
            String s7 = updaterspupdaterugh1.content;
            String s8 = updaterspupdaterugh1.title;
            if (manager.updateDialog != null) {
                manager.updateDialog.dismiss();
            }

            manager.updateDialog = new MttSubDialog(manager.activity);
            manager.updateDialog.setMessage(s7);
            manager.updateDialog.setTitle(s8);
            manager.updateDialog.setFirstButton(
                manager.activity.getString(R.string.update_install),
                new UpdateForceListener(this, s6));
            manager.updateDialog.setOnCancelListener(manager.cancelListener);
            manager.updateDialog.show();
            break;
        }
        case 4: {
            DownloadTask downloadtask = (DownloadTask) message.obj;
            manager.apkFile = new File(downloadtask.getDir(), downloadtask.getFileName());
            manager.installApk(manager.apkFile);
            break;
        }
        case 5: {
            DownloadTask downloadtask2 = (DownloadTask) message.obj;
            int percent = downloadtask2.getProgress();
            if (manager.progressBar != null) {
                manager.progressBar.setProgress(percent);
            }
            if (manager.progressText != null) {
                manager.progressText.setText(percent + "%");
            }
            break;
        }
        case 6:
            manager.onDownloadFailed();
            break;
        case 8:
            AppEngine.getInstance().getTabControl().reset();
            break;
        case 9: {
            if (manager.progressDialog != null) {
                manager.progressDialog.dismiss();
            }
            break;
        }        }
        return;
    }
}
