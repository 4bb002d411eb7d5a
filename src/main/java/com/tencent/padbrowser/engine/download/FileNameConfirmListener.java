/*
 * Confirm-button handler for the file-name dialog. A rejected name shows a message in
 * error_tips_tv and leaves the dialog open. An accepted name pre-creates the file at the task's
 * total size, adds the task to the download manager, refreshes the view, dismisses the dialog and
 * reports feedback 2. The original extension is appended before the name is compared. Keeping the
 * proposed name skips the validity and existence checks, while a changed name must pass all of
 * them.
 */
package com.tencent.padbrowser.engine.download;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.download.DownloadManager;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.ui.MttSubDialog;

class FileNameConfirmListener implements View.OnClickListener {
    final DownloadUiHandler handler;
    final View view;
    final DownloadTask task;
    final DownloadManager.OnDownloadFeedbackListener listener;
    final MttSubDialog dialog;

    FileNameConfirmListener(DownloadUiHandler handler, View view,
            DownloadTask task, DownloadManager.OnDownloadFeedbackListener listener,
            MttSubDialog dialog) {
        this.handler = handler;
        this.view = view;
        this.task = task;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EditText et = (EditText) view.findViewById(R.id.file_name_ed);
        String fileName = et.getText().toString();
        // idx is greater than 0 only when there is an extension after a non-empty stem, so
        // ".hidden" (idx 0) and "README" (idx -1) get nothing appended.
        int idx = task.getFileName().lastIndexOf('.');

        // An empty field and a field of only blanks get different messages.
        if (fileName.length() == 0) {
            TextView errTv = ((TextView) view
                    .findViewById(R.id.error_tips_tv));
            errTv.setVisibility(View.VISIBLE);
            errTv.setText(handler.manager.context
                    .getText(R.string.invalid_filename_empty));
        } else if (fileName.trim().length() == 0) {
            TextView errTv = ((TextView) view
                    .findViewById(R.id.error_tips_tv));
            errTv.setVisibility(View.VISIBLE);
            errTv.setText(handler.manager.context
                    .getText(R.string.invalid_filename_space));
        } else {
            // Example: an original name of "report.pdf" and a field of "summary" give
            // "summary.pdf".
            if (idx > 0) {
                fileName = fileName + task.getFileName().substring(idx);
            }
            // An unchanged name creates the file and queues the task without the checks in the
            // else branch.
            if (task.getFileName().equals(fileName)) {
                FileUtils.createFileWithSize(task.getDir(),
                        task.getFileName(), task.getTotalSize());
                AppEngine
                        .getInstance()
                        .getDownloadManager()
                        .addTask(task);
                Logger.log("TAG", "send MSG_DOWNLOAD_START");
                handler.manager.refreshDownloadView();
                if (listener != null) {
                    listener.onFeedback(2);
                }
                dialog.dismiss();
            } else {
                if (null == fileName || fileName.trim().length() == 0) {
                    TextView errTv = ((TextView) view
                            .findViewById(R.id.error_tips_tv));
                    errTv.setVisibility(View.VISIBLE);
                    errTv.setText(handler.manager.context
                            .getText(R.string.invalid_filename_click));
                    return;
                }
                // 非法文件名（空串、以.开头）
                if ("".equals(fileName)
                        || null == fileName
                        || fileName.startsWith(".")) {
                    TextView errTv = ((TextView) view
                            .findViewById(R.id.error_tips_tv));
                    errTv.setText(handler.manager.context
                            .getText(R.string.invalid_filename_error));
                    errTv.setVisibility(View.VISIBLE);
                    return;
                }
                // The 255 limit counts chars, including the appended extension.
                if (null != fileName && fileName.length() > 255) {
                    TextView errTv = ((TextView) view
                            .findViewById(R.id.error_tips_tv));
                    errTv.setText(handler.manager.context
                            .getText(R.string.invalid_filename_length));
                    errTv.setVisibility(View.VISIBLE);
                    return;
                }

                // FileUtils.isValidFileName decides which characters are allowed.
                if (!FileUtils.isValidFileName(fileName)) {
                    TextView errTv = ((TextView) view
                            .findViewById(R.id.error_tips_tv));
                    errTv.setText(handler.manager.context
                            .getText(R.string.invalid_filename));
                    errTv.setVisibility(View.VISIBLE);
                    return;
                }
                // An existing file is reported with a short toast, and the dialog stays open for
                // another name.
                if (FileUtils.existsInExternalDir(fileName)) {
                    Toast.makeText(
                            handler.manager.context,
                            handler.manager.context
                                    .getString(R.string.file_exist_tips),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The file is created under the new name before setFileName is called, and the
                // task is queued only after both.
                FileUtils.createFileWithSize(task.getDir(), fileName,
                        task.getTotalSize());
                task.setFileName(fileName);
                AppEngine.getInstance()
                        .getDownloadManager().addTask(task);
                
                handler.manager.refreshDownloadView();
                // On this path the dialog is dismissed before feedback is sent; the unchanged-name
                // path sends feedback first.
                dialog.dismiss();
                if (listener != null) {
                    listener.onFeedback(2);
                }
            }
        }
    }
}
