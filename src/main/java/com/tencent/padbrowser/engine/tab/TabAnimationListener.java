package com.tencent.padbrowser.engine.tab;

import android.view.animation.Animation;

/**
 * When the remaining tabs have slid into place, runs the removal's callback once.
 */
class TabAnimationListener implements Animation.AnimationListener {
	final TabAnimationHandler handler;

	TabAnimationListener(TabAnimationHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		CustomTabAnimationLinearLayout layout = handler.m_env;
		if (layout.callback != null) {
			layout.callback.run();
			layout.callback = null;
		}
	}
}
