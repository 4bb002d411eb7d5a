/*
 * Click handler that sets the stored bottom hint state to 0 and then hides the MainHandler's
 * bottom hint bar.
 */
package com.tencent.padbrowser.engine;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final MainHandler handler;
    
    ResetClickListener(MainHandler handler) {
        this.handler = handler;
    }

	@Override
	public void onClick(View v) {
		AppEngine.getInstance().getSettingManager().setBottomHintState(0);
		handler.hideBottomHintBar();
	}
}
