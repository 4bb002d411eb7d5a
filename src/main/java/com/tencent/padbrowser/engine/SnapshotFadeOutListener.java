/*
 * Animation listener that sets MainHandler's snapshot layout to GONE when a fade-out ends, so the
 * faded layer no longer takes space or touches; the start and repeat callbacks do nothing.
 */
package com.tencent.padbrowser.engine;

import android.view.View;
import android.view.animation.Animation;

/**
 * The snapshot layer goes away once it has faded out.
 */
class SnapshotFadeOutListener implements Animation.AnimationListener {
    final MainHandler handler;

    SnapshotFadeOutListener(MainHandler mainHandler) {
        this.handler = mainHandler;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        handler.snapshotLayout.setVisibility(View.GONE);
    }
}
