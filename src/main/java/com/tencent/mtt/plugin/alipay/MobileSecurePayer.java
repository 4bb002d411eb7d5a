/*
 * Hands an order to the remote payment service. payAsync binds to the service's IAlixPay interface
 * when no service object is held yet, then runs a PayTask on a new thread with the order, bind id
 * and result handler. The connection and callback objects are created per instance and hold a
 * reference back to it.
 */
package com.tencent.mtt.plugin.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * @brief 负责调用支付宝进行支付。
 * 
 */
public class MobileSecurePayer {
	static String TAG = "MobileSecurePayer";

	Integer bindCount = 0;

	IAlixPay payService = null;
	boolean paying = false;

	Activity activity = null;

	ServiceConnection serviceConnection = new AlixServiceConnection(this);

	IRemoteServiceCallback callback = new RemoteCallback(this);

	/*
	 * call AlixPay service
	 */
	public boolean payAsync(final String strOrderInfo, final Handler mHandler, final int bindId, Activity mcontext) {
		// A second call while paying is true returns false without binding. AlipayClient.pay
		// creates a new instance for each payment.
		if (paying) {
			return false;
		} else
			paying = true;
		
		activity = mcontext;
		if (payService == null) { // first check alipay
			// The intent names the interface as its action and sets the package explicitly;
			// BIND_AUTO_CREATE starts the service if it is not running.
			activity.bindService(new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"), serviceConnection, Context.BIND_AUTO_CREATE);	
		}

		new Thread(new PayTask(this, strOrderInfo, bindId, mHandler)).start();

		return true;
	}
}
