package com.tencent.padbrowser.engine;

import android.view.animation.Animation;

/**
 * Once the shortcut buttons have faded out, they are hidden and the swipe pad fades back in, while
 * full screen lasts.
 */
class ShortcutHideListener implements Animation.AnimationListener {
    final MainHandler handler;

    ShortcutHideListener(MainHandler mainHandler) {
        this.handler = mainHandler;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        handler.setShortcutLayoutVisible(false);
        if (handler.isFullScreen()) {
            handler.directionLayout.startAnimation(handler.fadeInAnimation);
        }
    }
}
