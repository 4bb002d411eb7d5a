package com.tencent.padbrowser.ui.widget;

import android.view.animation.AnimationSet;

/**
 * Moves and fades the screen indicator without relayout: only the drawing matrix changes.
 */
class ScreenAnimationSet extends AnimationSet {
	ScreenAnimationSet() {
		super(true);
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
