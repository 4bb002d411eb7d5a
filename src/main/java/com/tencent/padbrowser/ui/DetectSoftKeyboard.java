package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Adds no behaviour beyond RelativeLayout.
 */
public class DetectSoftKeyboard extends RelativeLayout {
	public DetectSoftKeyboard(Context paramContext)
	{
		super(paramContext);
	}

	public DetectSoftKeyboard(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
	}

	public DetectSoftKeyboard(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	/**
	 * Measures exactly as RelativeLayout does.
	 */
	protected void onMeasure(int paramInt1, int paramInt2)
	{
		super.onMeasure(paramInt1, paramInt2);
	}
}
