/*
 * Android text measurer backed by one private Paint; setTextSize changes that Paint, so every
 * later measurement uses the new size.
 */
package com.tencent.mtt.core.platform.adapter.android;

import android.graphics.Paint;

import com.tencent.mtt.core.platform.adapter.GdiMeasure;

public class GdiMeasureImpl extends GdiMeasure {
	private Paint paint;

	public GdiMeasureImpl() {
		paint = new Paint();
	}

	@Override
	public short measureText(String text) {
		// The float width is truncated toward zero into a short, e.g. 41.8 pixels becomes 41.
		return (short) paint.measureText(text);
	}

	@Override
	public short breakText(String text, int width, float[] outMeasuredWidth) {
		// Measures forward from the first character; the count that fits is cast to short, and the
		// exact width is written to outMeasuredWidth[0] when the array is non-null.
		return (short) paint.breakText(text, true, width, outMeasuredWidth);
	}

	@Override
	public void setTextSize(int s) {
		paint.setTextSize(s);
	}
}
