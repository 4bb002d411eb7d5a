/*
 * A RelativeLayout with the three standard constructors; its onMeasure only defers to the
 * superclass, so it measures and lays out exactly as a RelativeLayout does.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DetectSoftKeyboard extends RelativeLayout {
	public DetectSoftKeyboard(Context context)
	{
		super(context);
	}

	public DetectSoftKeyboard(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public DetectSoftKeyboard(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
