package com.tencent.padbrowser.engine;

import android.view.View;

import com.tencent.padbrowser.ui.MttPopMenuNew;

class MenuClickListener implements View.OnClickListener {
    final MainHandler handler;
    
    MenuClickListener(MainHandler handler) {
        this.handler = handler;
    }

	public void onClick(View v) {
    	// Drops any queued message 45 first, so it can't fire after this click.
    	handler.removeMessages(45);
    	// Does nothing outside full screen. With no popup menu, it leaves full screen instead.
    	if (handler.fullScreen) {
    		AppEngine.getInstance().getStatManager().recordUserBehavior(76);
    		MttPopMenuNew mppMenuNew = AppEngine.getInstance().getMainHandler().getToolBar().getPopMenu();
    		if (mppMenuNew != null) {
    			mppMenuNew.toggleImageMode();
    		} else {
    			handler.applyFullScreen(!handler.fullScreen);
    		}
    	}
	}
}
