/*
 * Runnable that leaves full-screen mode. It clears the client's full-screen flag, removes the
 * client's chromeState view from the activity's decor FrameLayout, drops that reference and
 * restores the orientation kept in pendingFlag.
 */
package com.tencent.padbrowser.engine;

import android.widget.FrameLayout;

class FullscreenExitRunnable implements Runnable {
    final QWebChromeClient client;
    
    FullscreenExitRunnable(QWebChromeClient client) {
        this.client = client;
    }
    
	@Override
	public void run() {
        FrameLayout frame = (FrameLayout)AppEngine.getInstance().getMainActivity().getWindow().getDecorView();

        client.setFullscreen(false);
        frame.removeView(client.chromeState);
        client.chromeState = null;
        AppEngine.getInstance().getMainActivity().setRequestedOrientation(client.pendingFlag);
	}
}
