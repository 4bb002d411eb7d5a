/*
 * Runs on the handler's thread and applies download events to the shared MttPluginDownloader.
 * Message 1 turns the finished temp file into its final .apk, message 2 updates the progress bar
 * and percentage text, message 3 reports failure, and message 4 picks the saved .apk and starts
 * its install. Both the temp name and the final name come from the absolute value of the URL's
 * hash code, so one URL always maps to the same pair of files in the plugins directory.
 */
package com.tencent.mtt.pad.extension;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class PluginDownloadHandler extends Handler
{
    /**
     * Every case dereferences this field, so it must be set before the first message arrives.
     */
    MttPluginDownloader downloader;
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                String url = (String) msg.obj;
                // For example, a hash code of -123 gives "123.tmp" and later "123.apk". Math.abs
                // of Integer.MIN_VALUE is still negative, so that single hash keeps its minus
                // sign.
                String tmpFileName = Math.abs(url.hashCode()) + ".tmp";
                File tmpFile = new File("/sdcard/QQBrowser/plugins/", tmpFileName);
                if (tmpFile != null && tmpFile.exists())
                {
                    String fileName = Math.abs(url.hashCode()) + ".apk";
                    downloader.apkFile = new File(tmpFile.getParentFile(), fileName);
                    // An older .apk with the same name is removed first because renameTo may fail
                    // when the target already exists.
                    if (downloader.apkFile.exists())
                        downloader.apkFile.delete();
                    // When the rename fails, the temp file is deleted so the next attempt starts
                    // from nothing.
                    if (!tmpFile.renameTo(downloader.apkFile))
                    {
                        tmpFile.delete();
                        downloader.onDownloadFailed();
                        break;
                    }
                }
                else
                {
                    downloader.onDownloadFailed();
                    break;
                }
                // This line is reached only after the temp file was found and renamed.
                downloader.onDownloadSuccess();
                break;
            case 2:
                int progress = msg.arg1;
                if (downloader.progressBar != null)
                    downloader.progressBar.setProgress(progress);
                if (downloader.statusText != null)
                    downloader.statusText.setText(new StringBuilder().append(progress).append("%").toString());
                break;
            case 3:
                downloader.onDownloadFailed();
                break;
            case 4:
                url = (String) msg.obj;
                String fileName = Math.abs(url.hashCode()) + ".apk";
                File localFile = new File("/sdcard/QQBrowser/plugins/", fileName);
                // If no .apk exists for this URL, apkFile keeps whatever value the downloader
                // already held, and that value is what gets installed.
                if (localFile != null && localFile.exists())
                {
                    downloader.apkFile = localFile;
                }
                if (downloader.dialog != null)
                {
                    downloader.dialog.dismiss();
                    // The field is cleared after dismissing so that a later message does not
                    // dismiss the same dialog again.
                    downloader.dialog = null;
                }
                downloader.installApk(downloader.apkFile);
                break;
        }
    }
}
