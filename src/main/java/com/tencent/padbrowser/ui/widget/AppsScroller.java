package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Moves one child's layout from its hit rect to a target rect, reposting itself each frame until
 * the Scroller finishes.
 */
class AppsScroller implements Runnable {
	final AppsContainer container;
	private Rect bounds;
	private View view;
	private Scroller scroller;

	AppsScroller(AppsContainer appscontainer) {
		container = appscontainer;
		bounds = new Rect();
		Context context = appscontainer.getContext();
		DecelerateInterpolator decelerateinterpolator = new DecelerateInterpolator();
		scroller = new Scroller(context, decelerateinterpolator);
	}

	@Override
	public void run() {
		// The Scroller reports true once more with the final position, so the view lands exactly
		// on the target.
		boolean flag = scroller.computeScrollOffset();
		int i = scroller.getCurrX();
		int j = scroller.getCurrY();
		if (flag) {
			int k = view.getWidth() + i;
			int l = j + view.getHeight();
			view.layout(i, j, k, l);
			container.postInvalidate();
			container.post(this);
		}
	}

	/**
	 * i is the duration in milliseconds. Cancelling first drops the pending frame of any earlier
	 * move before the view is replaced.
	 */
	public void smoothScrollTo(View view1, Rect rect, int i) {
		cancel();
		view = view1;
		view.getHitRect(bounds);
		int j = bounds.left;
		int k = bounds.top;
		int l = rect.left - j;
		int i1 = rect.top - k;
		scroller.startScroll(j, k, l, i1, i);
		container.post(this);
	}

	public void cancel() {
		container.removeCallbacks(this);
	}
}
