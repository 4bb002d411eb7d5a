/*
 * Runnable that shows the dialog from a prepared AlertDialog.Builder when it runs, so the code
 * that builds the dialog can hand off the show step.
 */
package com.tencent.mtt.plugin.alipay;

import android.app.AlertDialog;

class DialogShowRunnable implements Runnable {
    final android.app.AlertDialog.Builder builder;
    final MobileSecurePayHelper payHelper;
    
    DialogShowRunnable(MobileSecurePayHelper payhelper, android.app.AlertDialog.Builder builder2)
    {
        payHelper = payhelper;
        builder = builder2;
    }

    public void run()
    {
        builder.show();
    }
}
