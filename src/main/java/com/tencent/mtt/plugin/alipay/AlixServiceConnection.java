/*
 * Receives the bind and unbind events for the remote pay service and shares them with the payer
 * through its fields. On connect it stores the service stub and registers the payer's callback,
 * then wakes a thread waiting on payer.bindCount, which is how PayTask learns the service is
 * ready.
 */
package com.tencent.mtt.plugin.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;

class AlixServiceConnection implements ServiceConnection {
    final MobileSecurePayer payer;

    AlixServiceConnection(MobileSecurePayer localMobileSecurePayer)
    {
        payer = localMobileSecurePayer;
    }

    public void onServiceConnected(ComponentName className, IBinder sevice)
    {
        // Holding the bindCount monitor makes payService visible before notify runs, so a waiter
        // that wakes up finds it set.
        synchronized (payer.bindCount) {
            payer.payService = IAlixPay.Stub.asInterface(sevice);
            try {
                payer.payService.registerCallback(payer.callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // notify wakes only one thread waiting on bindCount.
            payer.bindCount.notify();
        }
    }

    public void onServiceDisconnected(ComponentName arg0)
    {
        try {
            // Clearing payService afterwards makes a later PayTask wait for a fresh connection.
            payer.payService.unregisterCallback(payer.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        payer.payService = null;
    }
}
