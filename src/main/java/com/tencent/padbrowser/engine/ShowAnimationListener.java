/*
 * Animation listener that makes MainHandler's direction layout visible when a fade-in on it
 * begins, so the pad can be seen while it fades in; the repeat and end callbacks do nothing.
 */
package com.tencent.padbrowser.engine;

import android.view.View;
import android.view.animation.Animation;

/**
 * The swipe pad is shown as its fade-in starts.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final MainHandler handler;

    ShowAnimationListener(MainHandler mainHandler) {
        this.handler = mainHandler;
    }

    public void onAnimationStart(Animation animation) {
        handler.directionLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }
}
