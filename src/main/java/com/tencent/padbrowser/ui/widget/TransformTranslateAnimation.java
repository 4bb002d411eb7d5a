/*
 * A TranslateAnimation that reports it changes the transformation matrix but not the view's
 * bounds. All eight type and value arguments pass straight to the superclass.
 */
package com.tencent.padbrowser.ui.widget;

import android.view.animation.TranslateAnimation;

class TransformTranslateAnimation extends TranslateAnimation{

	public TransformTranslateAnimation(int fromXType, float fromXValue,
			int toXType, float toXValue, int fromYType, float fromYValue,
			int toYType, float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
	}

	@Override
	public boolean willChangeTransformationMatrix() {
		return true;
	}

	@Override
	public boolean willChangeBounds() {
		// Returning false tells the framework that the view's layout bounds stay fixed while it is
		// moved.
		return false;
	}
}
