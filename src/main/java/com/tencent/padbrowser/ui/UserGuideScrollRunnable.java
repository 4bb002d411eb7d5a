/*
 * When run, asks the engine's main handler to close the main activity panel.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.engine.AppEngine;

class UserGuideScrollRunnable implements Runnable {

    /**
     * Guide view supplied at construction.
     */
    final UserGuideScrollView scrollView;

    UserGuideScrollRunnable(UserGuideScrollView userguidescrollview) {
        scrollView = userguidescrollview;
    }

    @Override
    public void run() {
        AppEngine.getInstance().getMainHandler().closeMainActivityPanel();
    }
}
