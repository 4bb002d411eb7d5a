/*
 * Button listener with an empty handler, so a click just lets the dialog close through its own
 * default button handling.
 */
package com.tencent.mtt.plugin.alipay;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final MobileSecurePayHelper payHelper;
    
    DismissClickListener(MobileSecurePayHelper payhelper)
    {
        payHelper = payhelper;
    }

    public void onClick(DialogInterface dialog, int whichbutton)
    {
    }
}
