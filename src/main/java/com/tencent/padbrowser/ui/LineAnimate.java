/*
 * A Runnable moves a child view from its current hit rectangle toward the top-left corner of a
 * destination rectangle while keeping its size. The movement is driven by a decelerating Scroller,
 * and run keeps reposting itself on the parent view each frame.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class LineAnimate implements Runnable {
			
	private View target;
	private View parent;		
	private Scroller scroller;		
	private Rect hitRect = new Rect();
	
	LineAnimate(View parent) {
		this.parent = parent;
		Context ct = this.parent.getContext();
		DecelerateInterpolator di = new DecelerateInterpolator();
		scroller = new Scroller(ct, di);
	}
	/**
	 * Lays out the view at the current scroll position and reposts itself only while
	 * computeScrollOffset returns true.
	 */
	public void run() {
		boolean done = scroller.computeScrollOffset();
		int left = scroller.getCurrX();
		int top = scroller.getCurrY();
		if (done) {
			int bottom = top + target.getHeight();
			int right = left + target.getWidth();
			target.layout(left, top, right, bottom);
			parent.invalidate();
			parent.post(this);			
		}			
	}
	/**
	 * Example: a view whose hit rect starts at (10, 20), with dst at (110, 20), scrolls by deltas
	 * (100, 0). Only dst.left and dst.top are used.
	 */
	public void animateTo(View target, Rect dst, int duration) {
		stop();						
		this.target = target;			
		target.getHitRect(hitRect);
		int left = hitRect.left;
		int top = hitRect.top;
		int deltaX = dst.left-left;
		int deltaY = dst.top-top;
		scroller.startScroll(left, top, deltaX, deltaY, duration);
		parent.post(this);			
	}
	/**
	 * Removes any pending run, so animateTo can restart without two loops running together.
	 */
	public void stop() {			
		parent.removeCallbacks(this);			
	}
}
