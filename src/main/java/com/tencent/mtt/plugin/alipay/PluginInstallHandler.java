package com.tencent.mtt.plugin.alipay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.padbrowser.R;
import com.tencent.pad.qq.component.PadQQToast;

/**
 * Main-thread dispatcher for plugin install events posted by ApkDownloadTask and others. Code 3
 * starts the plugin download. Code 2 closes the progress dialog and opens the update dialog with
 * the message's string. Code 4 closes progress and turns the error text into a toast or an error
 * dialog.
 */
class PluginInstallHandler extends Handler {
    final MobileSecurePayHelper payHelper;
    
    PluginInstallHandler(MobileSecurePayHelper payhelper)
    {
        payHelper = payhelper;
    }

    public void handleMessage(Message message)
    {
        try {
            String errorInfo = null;
            switch (message.what) {
                default:
                    super.handleMessage(message);
                    break;
                case 3:
                    payHelper.downloadPlugin();
                    break;
                case 2:
                    payHelper.dismissProgress();
                    String apkPath = (String)message.obj;
                    payHelper.showUpdateDialog(payHelper.context, apkPath);
                    break;
                case 4:
                    // A null obj throws here, and that error, like any from the branches, is
                    // caught below and only printed.
                    errorInfo = message.obj.toString();
                    payHelper.dismissProgress();
                        
                    // Error strings other than these two only close the progress dialog.
                    if ("invalid_url".equals(errorInfo)) {
                        PadQQToast.makeText(payHelper.context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                    else if ("download_error".equals(errorInfo)) {
                        payHelper.showErrorDialog();
                    }
                    break;
            }
            super.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
