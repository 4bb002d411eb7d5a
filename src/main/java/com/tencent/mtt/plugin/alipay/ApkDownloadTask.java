/*
 * Background job that finds a download URL for the plugin APK, downloads it and reports the
 * outcome to payHelper.handler. PluginInstallHandler handles the reply: what 2 means the download
 * worked, and what 4 with "invalid_url" or "download_error" reports the failure.
 */
package com.tencent.mtt.plugin.alipay;

import android.os.Message;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.controls.MttToaster;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;

class ApkDownloadTask implements Runnable {
    final String currentVersion;
    final MobileSecurePayHelper payHelper;
    
    ApkDownloadTask(MobileSecurePayHelper payhelper, String currentVersion2)
    {
        payHelper = payhelper;
        currentVersion = currentVersion2;
    }

    public void run()
    {
        boolean isUrlValid;
        Message message;
        String url;
        int retry_time;
        isUrlValid = false;
        message = new Message();
        retry_time = 0;
        url = null;
        boolean returnval = !StringUtil.isEmpty(null);
        isUrlValid |= returnval;
        
        
        // checkUpdate is called at most four times and the loop stops at the first non-empty URL;
        // for example, empty, empty, then a URL ends the loop with retry_time at 3.
        for (;!isUrlValid && retry_time < 4;) {
            url = payHelper.checkUpdate("");
            Logger.log("alipay", (new StringBuilder("dowloadk retry time =")).append(Integer.toString(retry_time)).toString());
            Logger.log("alipay", (new StringBuilder("dowload url =")).append(url).toString());
            isUrlValid |= !StringUtil.isEmpty(url);
            retry_time++;
        }


        if (isUrlValid) {
            if(payHelper.retrieveApk(payHelper.context, url, currentVersion)) {
                // PluginInstallHandler casts obj to String and passes it to showUpdateDialog.
                message.what = 2;
                message.obj = currentVersion;
                payHelper.handler.sendMessage(message);
                Logger.log("alipay", (new StringBuilder("message=")).append(currentVersion).toString());
            } else {
                message.what = 4;
                message.obj = "download_error";
                payHelper.handler.sendMessage(message);
                Logger.log("alipay", (new StringBuilder("message=")).append("download_error").toString());
                // This toast is extra to the error dialog that the handler shows for
                // download_error.
                MttToaster.showMessage(payHelper.context.getResources().getString(R.string.server_error), 0);
            }
        } else {
            // Only this branch closes the progress dialog here; the handler also calls
            // dismissProgress for message 4.
            if(payHelper.progressDialog != null) {
                payHelper.progressDialog.dismiss();
                payHelper.progressDialog = null;
            }
            Logger.log("alipay", (new StringBuilder("message=")).append("invalid_url").toString());
            message.what = 4;
            message.obj = "invalid_url";
            payHelper.handler.sendMessage(message);
        }
    }
}
