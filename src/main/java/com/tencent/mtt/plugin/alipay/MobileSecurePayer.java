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

	IAlixPay Statub = null;
	boolean isPay = false;

	Activity context = null;

	ServiceConnection conn = new AlixServiceConnection(this);

	IRemoteServiceCallback mCallback = new RemoteCallback(this);

	/*
	 * call AlixPay service
	 */
	public boolean payAsync(final String strOrderInfo, final Handler mHandler, final int bindId, Activity mcontext) {
		if (isPay) {
			return false;
		} else
			isPay = true;
		
		context = mcontext;
		if (Statub == null) { // first check alipay
			context.bindService(new Intent(IAlixPay.class.getName()), conn, Context.BIND_AUTO_CREATE);	
		}

		new Thread(new PayTask(this, strOrderInfo, bindId, mHandler)).start();

		return true;
	}
}
