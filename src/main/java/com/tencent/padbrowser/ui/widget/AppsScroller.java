/*
 * Slides one child view of an AppsContainer towards the top-left corner of a target rect, using an
 * android Scroller with a decelerating interpolator. smoothScrollTo starts the scroll from the
 * view's current hit rect and posts this runnable. Each run then moves the view one step and
 * reposts itself until the scroller finishes.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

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
		// Once computeScrollOffset returns false, the runnable stops reposting itself, and the
		// view keeps its last layout.
		boolean scrolling = scroller.computeScrollOffset();
		int x = scroller.getCurrX();
		int y = scroller.getCurrY();
		if (scrolling) {
			// The view keeps its own width and height; only its position moves.
			int right = view.getWidth() + x;
			int bottom = y + view.getHeight();
			view.layout(x, y, right, bottom);
			container.postInvalidate();
			container.post(this);
		}
	}

	/**
	 * duration is in milliseconds. Cancelling first drops the pending frame of any earlier
	 * move before the view is replaced.
	 */
	public void smoothScrollTo(View target, Rect rect, int duration) {
		cancel();
		view = target;
		view.getHitRect(bounds);
		int startX = bounds.left;
		int startY = bounds.top;
		// Scroller takes distances, not end points. A view at left 100 moving to rect.left 40
		// gives dx -60.
		int dx = rect.left - startX;
		int dy = rect.top - startY;
		scroller.startScroll(startX, startY, dx, dy, duration);
		container.post(this);
	}

	public void cancel() {
		container.removeCallbacks(this);
	}
}
