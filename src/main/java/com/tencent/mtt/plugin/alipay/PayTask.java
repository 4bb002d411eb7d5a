/*
 * Background job that runs one payment through the bound remote pay service. It sends the result
 * string, or the exception text on failure, to resultHandler under the same resultWhat code.
 */
package com.tencent.mtt.plugin.alipay;

import android.os.Handler;
import android.os.Message;

class PayTask implements Runnable {
    final MobileSecurePayer payer;
    final int resultWhat;
    final Handler resultHandler;
    final String orderInfo;

    PayTask(MobileSecurePayer payer, String orderInfo, int resultWhat, Handler handler)
    {
        this.payer = payer;
        this.orderInfo = orderInfo;
        this.resultWhat = resultWhat;
        this.resultHandler = handler;
    }

    public void run()
    {
        try {
            // The null check and the wait share the bindCount monitor with onServiceConnected, so
            // a notify can't slip in between them; if the service is already bound, no wait
            // happens.
            synchronized (payer.bindCount) {
                if (payer.payService == null) {
                    payer.bindCount.wait();
                }
            }

            // onServiceConnected also registers this callback, so it is registered again here
            // before the call.
            payer.payService.registerCallback(payer.callback);
            String pHandleLoopsult = payer.payService.Pay(orderInfo);
            // Pay blocks until the remote service returns its result.
            payer.paying = false;
            payer.payService.unregisterCallback(payer.callback);
            payer.activity.unbindService(payer.serviceConnection);
            Message localMessage = new Message();
            localMessage.what = resultWhat;
            localMessage.obj = pHandleLoopsult;
            resultHandler.sendMessage(localMessage);
        } catch (Exception e) {
            e.printStackTrace();
            // Each cleanup step has its own try, so a failed unregister, or a null payService,
            // still lets unbind and the error report run.
            try {
                payer.payService.unregisterCallback(payer.callback);
            } catch (Exception ignored) {
            }
            try {
                payer.activity.unbindService(payer.serviceConnection);
            } catch (Exception ignored) {
            }
            Message localMessage2 = new Message();
            localMessage2.what = resultWhat;
            localMessage2.obj = e.toString();
            resultHandler.sendMessage(localMessage2);
        }
    }
    
}
