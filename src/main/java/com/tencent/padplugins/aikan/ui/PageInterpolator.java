package com.tencent.padplugins.aikan.ui;

import android.view.animation.Interpolator;

/**
 * Page snap curve: overshoots slightly with the starting tension; reset() drops the tension to 0,
 * which gives a plain cubic ease-out.
 */
public class PageInterpolator implements Interpolator {
	private float tension;

	public PageInterpolator() {
		tension = 1.3F;
	}

	public void reset() {
		tension = 0.0F;
	}

	public float getInterpolation(float input) {
		return ((1.0f + tension) * (input - 1.0f) + tension)
				* ((input - 1.0f) * (input - 1.0f)) + 1.0f;
	}
}
