/*
 * Animation listener that drives a skin-change snapshot. The snapshot layout is shown when the
 * animation starts. When it ends, the skin is applied and the toolbar and title bar are refreshed,
 * then a fade-out animation is attached to the snapshot and started.
 */
package com.tencent.padbrowser.engine;

import android.view.View;
import android.view.animation.Animation;

/**
 * The MainAnimationListener listens for snapshot Animation events.
 */
class MainAnimationListener implements Animation.AnimationListener {
    final MainHandler handler;

    MainAnimationListener(MainHandler mainHandler) {
        this.handler = mainHandler;
    }

    public void onAnimationStart(Animation animation) {
        handler.snapshotLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        AppEngine.getInstance().getSkinManager().applySkin(handler.softKeyboardDetector, false);
        // toolBar and titlebarView may be null here, so each one is refreshed only if it is
        // present.
        if (handler.toolBar != null) {
            handler.toolBar.applySkinBackground();
        }
        if (handler.titlebarView != null) {
            handler.titlebarView.refreshSkin();
        }
        handler.snapshotLayout.setAnimation(handler.fadeOutSnapshot);

        handler.fadeOutSnapshot.startNow();
    }
}
