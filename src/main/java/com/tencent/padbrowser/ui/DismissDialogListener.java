/*
 * Closes the download manager's sub-dialog when the view it is attached to is clicked, without
 * changing any download task.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {    //关闭对话框

    final MttSubDialog dialog;
    final DownloadManagerView view;

    DismissDialogListener( DownloadManagerView downloadmanagementwindow, MttSubDialog mttsubdialog) {
        this.view = downloadmanagementwindow;
        this.dialog = mttsubdialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
