package com.tencent.padbrowser;

import android.view.animation.Animation;

/**
 * Removes the custom skin guide and its images once it has faded out.
 */
class SkinGuideFadeListener implements Animation.AnimationListener {
	final MainActivity activity;

	SkinGuideFadeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.clearGuideImages();
	}
}
