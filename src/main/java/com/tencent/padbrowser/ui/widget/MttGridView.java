/*
 * A GridView that records the Y coordinate of each touch-down and then passes every touch event
 * unchanged to the standard GridView handling.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MttGridView extends GridView {

	/**
	 * Y of the most recent ACTION_DOWN, in view coordinates; each new press overwrites it.
	 */
	private float downY;

	public MttGridView(Context context) {
		super(context);
	}

	public MttGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MttGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			
		}
		// Delegating every event keeps scrolling and item clicks the same as in a plain GridView.
		return super.onTouchEvent(ev);
	}
}
