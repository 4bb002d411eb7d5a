// Stand-in of the login SDK's business channel (com.tencent.qphone.base.util.BusinessHelper): the app's replies go to its listener.
package com.tencent.qphone.base.util;

import android.content.Context;

public class BusinessHelper {
	final Context context;
	final int appId;
	final BusinessActionListener listener;

	public BusinessHelper(Context context, int appId, BusinessActionListener listener) {
		this.context = context;
		this.appId = appId;
		this.listener = listener;
	}
}
