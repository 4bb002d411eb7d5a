/*
 * Animation listener holding the MainActivity; only the end event acts, setting
 * userGuideScrollView to GONE so the guide stops taking layout space and touches.
 */
package com.tencent.padbrowser;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the user guide once it has faded out.
 */
class OverlayAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	OverlayAnimationListener(MainActivity activity) {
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
		activity.userGuideScrollView.setVisibility(View.GONE);
	}
}
