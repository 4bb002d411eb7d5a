package com.tencent.mtt.plugin.alipay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ApkInstallListener implements android.content.DialogInterface.OnClickListener {
    final String apkPath;
    final Context context;
    final MobileSecurePayHelper payHelper;
    
    ApkInstallListener(MobileSecurePayHelper payhelper, String path, Context context2)
    {
        payHelper = payhelper;
        apkPath = path;
        context = context2;
    }

    public void onClick(DialogInterface dialog, int whichbutton)
    {
        // 644 lets every user read the file, so the installer process, which runs apart from this
        // app, can open it.
        BaseHelper.chmod("644", apkPath);
        Intent intent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse((new StringBuilder("file://")).append(apkPath).toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
