/*
 * Cancel button listener that clears AlipayClient's paying flag when the user declines to install.
 */
package com.tencent.mtt.plugin.alipay;

import android.content.DialogInterface;

class InstallCancelListener implements android.content.DialogInterface.OnClickListener {
    final MobileSecurePayHelper payHelper;
    
    InstallCancelListener(MobileSecurePayHelper payhelper)
    {
        payHelper = payhelper;
    }

    public void onClick(DialogInterface dialog, int whichbutton)
    {
        AlipayClient.setPaying(false);
    }
}
