/*
 * Animation listener holding the MainActivity; only the end event acts, setting
 * guideBackgroundImage to GONE so it no longer takes space in the layout.
 */
package com.tencent.padbrowser;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the user guide's background once it has faded out.
 */
class GuideFadeListener implements Animation.AnimationListener {
	final MainActivity activity;

	GuideFadeListener(MainActivity activity) {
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
		activity.guideBackgroundImage.setVisibility(View.GONE);
	}
}
