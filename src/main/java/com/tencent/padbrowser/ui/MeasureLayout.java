/*
 * A RelativeLayout that, after each layout pass, asks an attached SlideDialog to move its window
 * to match the layout's current position and size.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MeasureLayout extends RelativeLayout {


	public MeasureLayout(Context context) {
		super(context);
	}

	public MeasureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeasureLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setDialog(SlideDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Null until setDialog; SlideDialog's constructor sets it.
	 */
	private SlideDialog dialog;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// keep the attached dialog aligned with this layout
		if (dialog != null) dialog.repositionWindow();
	}
	
}
