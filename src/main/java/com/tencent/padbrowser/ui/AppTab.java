/*
 * A LinearLayout subclass that adds no behaviour of its own; its layout pass simply defers to
 * LinearLayout.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppTab extends LinearLayout{

	public AppTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
     }
}
