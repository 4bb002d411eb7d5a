/*
 * Click handler that records stat 74 and sends empty message 65 to the MainHandler, which handles
 * it on its own looper.
 */
package com.tencent.padbrowser.engine;

import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
    final MainHandler handler;
    
    SendMessageClickListener(MainHandler handler) {
        this.handler = handler;
    }

	@Override
	public void onClick(View v) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(74);
		handler.sendEmptyMessage(65);
	}
}
