package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Moves one child's layout from its hit rect to a target rect, one frame per post, until the
 * Scroller finishes.
 */
class QuickLinkScroller implements Runnable {
	final QuickLinkContainer container;
	private Rect bounds;
	private View view;
	private Scroller scroller;

	QuickLinkScroller(QuickLinkContainer QuickLinkContainer) {
		container = QuickLinkContainer;
		bounds = new Rect();
		Context context = QuickLinkContainer.getContext();
		DecelerateInterpolator decelerateinterpolator = new DecelerateInterpolator();
		scroller = new Scroller(context, decelerateinterpolator);
	}

	public void run() {
		// The last true result carries the final position. On the false call the view reference is
		// dropped so the finished child is not held.
		boolean flag = scroller.computeScrollOffset();
		int i = scroller.getCurrX();
		int j = scroller.getCurrY();
		if (flag) {
			int k = view.getWidth() + i;
			int l = j + view.getHeight();
			view.layout(i, j, k, l);
			container.postInvalidate();
			container.post(this);
		} else {
			view = null;
		}
	}

	/**
	 * duration is in milliseconds. The start point is the view's current hit-rect corner, and
	 * cancel() first drops any pending frame.
	 */
	public void smoothScrollTo(View ivTab, Rect rect, int duration) {
		cancel();
		view = ivTab;
		ivTab.getHitRect(bounds);
		int i = bounds.left;
		int k = bounds.top;
		int l = rect.left - i;
		int i1 = rect.top - k;
		scroller.startScroll(i, k, l, i1, duration);
		container.post(this);
	}

	public void cancel() {
		container.removeCallbacks(this);
	}
}
