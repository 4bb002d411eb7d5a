/*
 * Draws a horizontal progress-style bar, a filled rectangle from the left edge that is one segment
 * wide plus an offset. setSegments must get a positive value before the first draw, because onDraw
 * divides the width by it. setOffset turns a ratio into pixels using the width cached by the last
 * onDraw, then redraws.
 */
package com.tencent.padbrowser.ui.widget;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class UserGuideIndicator extends LinearLayout {
	private int width;
	private int height;
	private Paint paint;
	private int offset = 0;
	
	private int segments;
	
	public boolean enabled = true;

	public UserGuideIndicator(Context context) {
		this(context, null);
	}

	public UserGuideIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		width = getWidth();
		height = getHeight();
		paint.setStrokeWidth(height);
		paint.setColor(this.getContext().getResources().getColor(R.color.user_guide_indicator));
		Rect rect = new Rect();
		if(segments == 2) {
			rect.left = 0;
			// Worked example: width 600, segments 3 and setOffset(0.5) give offset 300, so the bar
			// runs from 0 to 300 + 200 = 500 pixels.
			rect.right = offset + width / this.segments;
		} else {
			rect.left = 0;
			rect.right = offset + width / this.segments;
		}
		rect.top = 0;
		rect.bottom = height;
		canvas.drawRect(rect, paint);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
				View.MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setSegments(int segments) {
		this.segments = segments;
	}
	
	public void setOffset(float ratio) {
		// Uses the width stored by the last onDraw, so a call before the first draw gives an
		// offset of 0.
		offset = (int)(width * ratio);
		invalidate();
	}
}
