/*
 * Animation listener that makes MainHandler's shortcut layout visible when a fade-in on it begins,
 * so the buttons can be seen while they fade in; the repeat and end callbacks do nothing.
 */
package com.tencent.padbrowser.engine;

import android.view.View;
import android.view.animation.Animation;

/**
 * The shortcut buttons are shown as their fade-in starts.
 */
class ShortcutShowListener implements Animation.AnimationListener {
    final MainHandler handler;

    ShortcutShowListener(MainHandler mainHandler) {
        this.handler = mainHandler;
    }

    public void onAnimationStart(Animation animation) {
        handler.shortcutLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }
}
