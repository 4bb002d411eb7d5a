/*
 * Confirms clearing the whole download list. The dialog's check box decides whether the downloaded
 * files are deleted as well. The list is reloaded, a failure toast is shown if needed, and the
 * dialog is closed.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.padbrowser.R;

class ConfirmCheckClickListener implements View.OnClickListener {  //清空下载任务的确认监听

    final CheckBox checkBox;
    final MttSubDialog dialog;
    final DownloadManagerView view;

    ConfirmCheckClickListener( DownloadManagerView downloadmanagementwindow, CheckBox checkbox,
                               MttSubDialog mttsubdialog) {
        this.view = downloadmanagementwindow;
        this.checkBox = checkbox;
        this.dialog = mttsubdialog;

    }

    @Override
    public void onClick(View v) {
        boolean deleteFile = this.checkBox.isChecked();
        boolean deleteResult = this.view.downloadManager
                .removeAllTasks(deleteFile);

        this.view.adapter.refresh();
        // The failure toast only matters when file deletion was asked for. A false result without
        // it is ignored.
        if (deleteFile && !deleteResult) {
            this.view.showToast(this.view.context
                    .getString(R.string.download_file_not_found_failed));
        }
        this.dialog.dismiss();
    }
}
