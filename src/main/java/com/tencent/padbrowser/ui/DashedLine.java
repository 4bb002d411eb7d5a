/*
 * Draws a white dashed vertical line at x = 0 from y = 5 to y = 65, with the same fixed
 * coordinates whatever size the view has.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashedLine extends View {
	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.0F);
		paint.setAlpha(200);
		paint.setColor(-1);
		Path path = new Path();
		// Dashes 1 px on and 2 px off, repeated. Phase 16 over this 6 px cycle wraps to 4, so the
		// line begins 4 px into the pattern.
		DashPathEffect dashEffect = new DashPathEffect(new float[] {
				1.0F, 2.0F, 1.0F, 2.0F }, 16.0F);
		path.moveTo(0.0F, 5.0F);
		path.lineTo(0.0F, 65.0F);
		paint.setPathEffect(dashEffect);
		canvas.drawPath(path, paint);
	}
}
