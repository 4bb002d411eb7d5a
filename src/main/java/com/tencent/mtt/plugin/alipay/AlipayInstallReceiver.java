/*
 * Resumes a payment after the service app is installed. On a package-added broadcast whose data
 * string contains "com.alipay.android.app", it replays the request last saved by AlipayClient.pay
 * through that client and then clears it.
 */
package com.tencent.mtt.plugin.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;

public class AlipayInstallReceiver extends BroadcastReceiver {
	
	/**
	 * Static, so the value survives between receiver instances within one process. It is set
	 * before the install check in AlipayClient.pay.
	 */
	private static String pendingRequest;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)) {
			String packageName = intent.getDataString();

			Logger.log("alipay", "AlipayInstallReceiver packagename=" + packageName);
			Logger.log("alipay", "mAlipayRequest=" + pendingRequest);
			// Packages are matched with contains on the data string, which includes the "package:"
			// scheme prefix.
			if(!StringUtil.isEmpty(packageName) && packageName.contains("com.alipay.android.app") && !StringUtil.isEmpty(pendingRequest))
			{
				Logger.log("alipay", "AlipayInstallReceiver mAlipayRequest=" + pendingRequest);
				AlipayClient.getInstance().pay(pendingRequest);
				// The saved request is cleared after replaying so a later install broadcast does
				// not start the same payment again.
				pendingRequest = "";
			}
		}
		Logger.log("alipay", "AlipayInstallReceiver oncreate intent.getAction()=" + intent.getAction());

	}
	
	
    public static void setPendingRequest(String content) {
        pendingRequest = content;
    }
}
