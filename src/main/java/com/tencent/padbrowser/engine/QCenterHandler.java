/*
 * Android Handler subclass whose handleMessage reads the message code and takes no further action.
 */
package com.tencent.padbrowser.engine;

import android.os.Handler;
import android.os.Message;

public class QCenterHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
	}

}
