package com.tencent.padplugins.aikan.engine.page;

import android.view.animation.Animation;

/**
 * Listener kept for the exit (restore) animation; it has nothing to do at any stage.
 */
class AikanContentExitListener implements Animation.AnimationListener {
	final AikanContentManager manager;

	AikanContentExitListener(AikanContentManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
