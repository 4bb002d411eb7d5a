/*
 * Slides one view of a QuickLinkContainer to a target position with a decelerating android
 * Scroller. smoothScrollTo cancels any pending frame, records the view, starts the scroll from its
 * hit rect and posts this runnable. run moves the view one step, invalidates the container and
 * reposts itself until the scroll ends, then drops the view reference.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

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
		boolean scrolling = scroller.computeScrollOffset();
		int x = scroller.getCurrX();
		int y = scroller.getCurrY();
		if (scrolling) {
			// Each step keeps the view's size and moves only its top-left corner.
			int right = view.getWidth() + x;
			int bottom = y + view.getHeight();
			view.layout(x, y, right, bottom);
			container.postInvalidate();
			container.post(this);
		} else {
			view = null;
		}
	}

	public void smoothScrollTo(View ivTab, Rect rect, int duration) {
		cancel();
		view = ivTab;
		ivTab.getHitRect(bounds);
		int startX = bounds.left;
		int startY = bounds.top;
		// The Scroller takes distances from the current top-left. Going from (0, 0) to (120, 80)
		// gives dx 120 and dy 80 over duration ms.
		int dx = rect.left - startX;
		int dy = rect.top - startY;
		scroller.startScroll(startX, startY, dx, dy, duration);
		container.post(this);
	}

	public void cancel() {
		container.removeCallbacks(this);
	}
}
