/*
 * Click handler that asks the MainHandler to hide its bottom hint bar.
 */
package com.tencent.padbrowser.engine;

import android.view.View;

class PanelClickListener implements View.OnClickListener{
    final MainHandler handler;
    
    PanelClickListener(MainHandler handler) {
        this.handler = handler;
    }

	@Override
	public void onClick(View v) {
		 handler.hideBottomHintBar();
	}
}
