package com.tencent.padbrowser;

import android.view.animation.Animation;

/**
 * Starts the custom skin guide's fade once its second page has been shown for a while.
 */
class StartAnimationRunnable implements Runnable {
	final MainActivity activity;
	final Animation animation;

	StartAnimationRunnable(MainActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public void run() {
		activity.guideContainer.startAnimation(animation);
	}
}
