package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashedLine extends View {
	public DashedLine(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	/**
	 * Draws a vertical dashed line at x 0 from y 5 to y 65. The line has this fixed length
	 * whatever the view's size.
	 */
	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		Paint localPaint = new Paint();
		localPaint.setStyle(Paint.Style.STROKE);
		localPaint.setStrokeWidth(1.0F);
		localPaint.setAlpha(200);
		localPaint.setColor(-1);
		Path localPath = new Path();
		// Dashes are 1 on and 2 off. The cycle is 6 long, so phase 16 starts the pattern 4 units
		// in (16 mod 6).
		DashPathEffect localDashPathEffect = new DashPathEffect(new float[] {
				1.0F, 2.0F, 1.0F, 2.0F }, 16.0F);
		localPath.moveTo(0.0F, 5.0F);
		localPath.lineTo(0.0F, 65.0F);
		localPaint.setPathEffect(localDashPathEffect);
		paramCanvas.drawPath(localPath, localPaint);
	}
}
