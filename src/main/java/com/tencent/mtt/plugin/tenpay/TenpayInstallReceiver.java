/*
 * Listens for package installs and resumes a Tenpay payment that was paused because the Tenpay
 * service was missing. TenpayClient saves the URL through setPendingInstallUrl. When an added
 * package's data string contains the service package name, the URL is sent back through
 * AppEngine.dispatchTenpay.
 */
package com.tencent.mtt.plugin.tenpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;

public class TenpayInstallReceiver extends BroadcastReceiver
{
    /**
     * Static, so the URL survives between the client that saves it and the receiver instance the
     * system creates.
     */
    private static String pendingInstallUrl;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED))
        {
            // For package broadcasts this is the data URI text, such as "package:<name>", so a
            // contains test is used, not an equality check.
            String packageName = intent.getDataString();
            Logger.log("tenpay", "TenpayInstallReceiver packagename=" + packageName);
            if (!StringUtil.isEmpty(packageName) && packageName.contains("com.tenpay.android.service"))
            {
                if (!StringUtil.isEmpty(pendingInstallUrl)) {
                    AppEngine.getInstance().dispatchTenpay(pendingInstallUrl);
                    pendingInstallUrl = "";
                }
            }
        }

        // The action is logged for every broadcast received, not only for package installs.
        Logger.log("tenpay", "TenpayInstallReceiver oncreate intent.getAction()=" + intent.getAction());
    }

    public static void setPendingInstallUrl(String url) {
        pendingInstallUrl = url;
    }

}
