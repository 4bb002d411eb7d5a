/*
 * Handles the install dialog's confirm button. It dismisses the dialog, sends message 3 with obj
 * "true" to the helper's PluginInstallHandler, and clears the payment flag.
 */
package com.tencent.mtt.plugin.alipay;

import android.content.DialogInterface;
import android.os.Message;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final MobileSecurePayHelper helper;
    ConfirmClickListener(MobileSecurePayHelper helper){
        this.helper = helper;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Message message = new Message();
        message.what = 3;
        message.obj = "true";
        helper.handler.sendMessage(message);

        // Clearing the flag lets pay() run again, either when the install broadcast replays the
        // request or when the user retries.
        AlipayClient.setPaying(false);
    }
}
