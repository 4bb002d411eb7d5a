package com.tencent.padbrowser.ui.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Attached only to the hide animation. Setting GONE at its end removes the indicator from layout
 * until show() runs.
 */
public class StartpageScreenIndicator$AniListener implements Animation.AnimationListener {

	final StartpageScreenIndicator indicator;

		public StartpageScreenIndicator$AniListener(StartpageScreenIndicator start) {
			indicator = start;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			indicator.setVisibility(View.GONE);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationStart(Animation animation) {}
}
