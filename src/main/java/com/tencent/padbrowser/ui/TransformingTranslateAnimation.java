/*
 * A TranslateAnimation with the same constructor. It reports that it changes the transformation
 * matrix but never the view's bounds.
 */
package com.tencent.padbrowser.ui;

import android.view.animation.TranslateAnimation;

class TransformingTranslateAnimation extends TranslateAnimation {

	public TransformingTranslateAnimation(int fromXType, float fromXValue,
			int toXType, float toXValue, int fromYType, float fromYValue,
			int toYType, float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue,
				toYType, toYValue);
	}

	@Override
	public boolean willChangeTransformationMatrix() {
		return true;
	}

	@Override
	public boolean willChangeBounds() {
		return false;
	}

}
