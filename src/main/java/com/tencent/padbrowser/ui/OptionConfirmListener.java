/*
 * Confirms removing one download task, chosen by the index fixed when the dialog was built. The
 * check box decides whether the file is deleted too. The list is reloaded, a toast is shown if
 * deleting the file failed, and the dialog is closed.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.padbrowser.R;

class OptionConfirmListener implements View.OnClickListener {  //删除单个下载任务的确认监听

    final CheckBox checkBox;
    final int index;
    final MttSubDialog dialog;
    final DownloadManagerView view;

    OptionConfirmListener( DownloadManagerView downloadmanagementwindow, CheckBox checkbox,
                           int index, MttSubDialog mttsubdialog) {
        this.view = downloadmanagementwindow;
        this.checkBox = checkbox;
        this.index = index;
        this.dialog = mttsubdialog;

    }

    @Override
    public void onClick(View v) {
        boolean deleteFile = this.checkBox.isChecked();
        // index is passed as it stands to removeTask. This listener does not say whether it is a
        // list position or a task id.
        boolean deleteResult = this.view.downloadManager
                .removeTask(this.index, deleteFile);

        this.view.adapter.refresh();
        // The toast only appears when file deletion was asked for and removeTask returned false.
        if (deleteFile && !deleteResult) {
            this.view.showToast(this.view.context
                    .getString(R.string.download_file_not_found_failed));
        }
        this.dialog.dismiss();
    }
}
