/*
 * Button listener that does nothing on click, so choosing it leaves the dialog to close through
 * its standard button behaviour.
 */
package com.tencent.mtt.plugin.alipay;

import android.content.DialogInterface;

class IgnoreClickListener implements android.content.DialogInterface.OnClickListener {
    final MobileSecurePayHelper payHelper;
    
    IgnoreClickListener(MobileSecurePayHelper payhelper)
    {
        payHelper = payhelper;
    }

    public void onClick(DialogInterface dialog, int whichbutton)
    {
    }
}
