/*
 * FrameLayout, drawn in the shadow background colour, that consumes every touch it receives so the
 * views beneath it get none.
 */
package com.tencent.padbrowser.engine;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.padbrowser.R;

class TouchBlockerLayout extends FrameLayout {
	public TouchBlockerLayout(Context context) {
		super(context);
		setEnabled(false);
		setClickable(false);
		setBackgroundColor(context.getResources().getColor(
				R.color.shadow_background_color));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true swallows each event even though the view is disabled and not clickable.
		return true;
	}
}
