/*
 * Delivers the payment outcome on the handler's thread. It passes obj as the result string and
 * what as the request type to AlipayClient.handleResult, then clears the payment flag so a new
 * pay() call is accepted.
 */
package com.tencent.mtt.plugin.alipay;

import android.os.Handler;
import android.os.Message;

class PayResultHandler extends Handler {
	final AlipayClient client;
	
	PayResultHandler(AlipayClient client){
		this.client = client;
	}
    @Override
    public void handleMessage(Message msg) {
        String content = (String) msg.obj;
                    
        client.handleResult(content, msg.what);
        
        AlipayClient.setPaying(false);
        
        super.handleMessage(msg);
    }
}
