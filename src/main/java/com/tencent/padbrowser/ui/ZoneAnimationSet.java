package com.tencent.padbrowser.ui;

import android.view.animation.AnimationSet;

/**
 * Moves and fades the delete zone without relayout: only the drawing matrix changes.
 */
class ZoneAnimationSet extends AnimationSet {
	ZoneAnimationSet() {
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
