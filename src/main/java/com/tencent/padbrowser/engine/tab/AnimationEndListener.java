package com.tencent.padbrowser.engine.tab;

import android.view.animation.Animation;

/**
 * When the removed tab has faded out, asks the layout's handler to slide the remaining tabs.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final CustomTabAnimationLinearLayout layout;

	AnimationEndListener(CustomTabAnimationLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.handler.sendEmptyMessage(1);
	}
}
