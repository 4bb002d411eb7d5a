package com.tencent.padbrowser.engine;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the swipe pad has faded out, the shortcut buttons fade in where it was.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final MainHandler handler;

    HideAnimationListener(MainHandler mainHandler) {
        this.handler = mainHandler;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        handler.directionLayout.setVisibility(View.GONE);
        handler.setShortcutLayoutVisible(true);
        handler.shortcutLayout.startAnimation(handler.shortcutFadeInAnimation);
    }
}
