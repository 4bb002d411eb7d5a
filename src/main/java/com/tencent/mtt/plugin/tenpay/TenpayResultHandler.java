/*
 * Handler given to TenpayServiceHelper.pay that passes each reply's obj, cast to String, to the
 * owning client's handlePayResult.
 */
package com.tencent.mtt.plugin.tenpay;

import android.os.Handler;
import android.os.Message;

class TenpayResultHandler extends Handler {

    final TenpayClient client;

    TenpayResultHandler(TenpayClient tenpayClient)
    {
        this.client = tenpayClient;
    }

    public void handleMessage(Message paramMessage)
    {
        String msg = (String)paramMessage.obj;
        client.handlePayResult(msg);
    }

}
