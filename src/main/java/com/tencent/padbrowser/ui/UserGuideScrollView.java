/*
 * This view group lays its children side by side as full-size pages and lets the user swipe
 * between them. Move events drag the scroll position, clamped to the content edges. On release,
 * the finger's velocity picks the previous, next or nearest page, and the move is animated by a
 * Scroller that computeScroll advances on each redraw. currentScreen is the page index shared by
 * onMeasure, the snap methods and the indicator. Both measure specs must be EXACTLY, and each
 * child is measured with the parent's own specs.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.tencent.padbrowser.R;

public class UserGuideScrollView extends ViewGroup {

	private Scroller scroller;
	private int currentScreen;
	private float lastX;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private int touchState = TOUCH_STATE_REST;
	private int touchSlop;
	private float downX;

	/**
	 * It starts as TOUCH_STATE_SCROLLING and is only ever reset to that value, so move events
	 * always drag.
	 */
	private int scrolling = TOUCH_STATE_SCROLLING;
	private int childWidth = 0;
	private ImageView indicator;
	private boolean guideShown = false;
	private int childCount = 0;
	private int childLeft;

	public UserGuideScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private VelocityTracker velocityTracker;

	public UserGuideScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		// The view starts on page 0, using the value of the rest-state constant.
		currentScreen = touchState;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean arg0, int l, int t, int r, int b) {
		// Layout runs only when the bounds changed; afterwards childWidth and childLeft hold the
		// width and left edge of the last visible child.
		if (arg0) {
			childCount = getChildCount();
			int left = 0;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					childWidth = child.getMeasuredWidth();
					child.layout(left, 0, left + childWidth,
							child.getMeasuredHeight());
					childLeft = left;
					left += childWidth;
					
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"UserGuideScrollView only canmCurScreen run at EXACTLY mode!");
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"UserGuideScrollView only can run at EXACTLY mode!");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// This keeps the current page aligned at the new width; for example, page 2 on an 800 px
		// view scrolls to x 1600.
		scrollTo(currentScreen * width, 0);
	}

	public void snapToCurrentScreen() {
		final int screenWidth = getWidth();
		// It rounds to the nearest page: scrollX 1300 on an 800 px view gives (1300 + 400) / 800 =
		// 2.
		snapToScreen((getScrollX() + (screenWidth / 2)) / screenWidth);
	}

	public void snapToScreen(int which) {
		// The page is clamped to a valid index; with no children it becomes 0.
		which = Math.max(0, Math.min(which, getChildCount() - 1));

		if (getScrollX() != (which * getWidth())) {
			final int delta = (which * getWidth()) - getScrollX();
			// The animation lasts one millisecond per pixel of travel, so an 800 px move takes 800
			// ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta)
					* 1);
			currentScreen = which;

			invalidate();
		}
		// The indicator is updated even when the view is already on the target page.
		updateIndicator(currentScreen);
	}

	@Override
	public void computeScroll() {
		// Each frame scrolls to the scroller's current position and asks for another draw until
		// the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		
		velocityTracker.addMovement(ev);
		final float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			downX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			if (scrolling == TOUCH_STATE_SCROLLING) {
				// deltaX is positive when the finger moves left, which scrolls toward later pages.
				int deltaX = (int) (lastX - x);
				lastX = x;

				// Dragging right stops at scroll 0; dragging left stops where the last child's
				// right edge meets the view's right edge.
				if (deltaX < 0) {
					if (getScrollX() > 0) {
						scrollBy(Math.max(-getScrollX(), deltaX), 0);
					}

				} else if (deltaX > 0) {
					final int rightEdge = getChildAt(getChildCount() - 1)
							.getRight();
					final int availableToScroll = rightEdge - getScrollX()
							- getWidth();

					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			// Velocity is measured in pixels per second. A fling faster than 600 to the right goes
			// back a page, one faster than 600 to the left goes forward, and anything slower snaps
			// to the nearest page.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > 600 && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -600 && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
				// Reaching the last page by a left fling posts a runnable holding this view, to
				// run after 3000 ms; childCount is the value recorded in onLayout.
				if (currentScreen == childCount -1){
					new Handler().postDelayed(new UserGuideScrollRunnable(this), 3000);
				}
			} else {
				snapToCurrentScreen();
			}

			// The tracker is recycled after each release, and the next event obtains a new one.
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			scrolling = TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_CANCEL:
			scrolling = TOUCH_STATE_SCROLLING;
			break;
		}

		// Every event is consumed, so the whole gesture is delivered to this view.
		return true;
	}
	

	public void updateIndicator(int currentScreen) {
		if (indicator != null) {
			// This switches on the field, not the parameter; only pages 0 to 2 have indicator
			// images, and any other page leaves the image unchanged.
			switch (this.currentScreen) {
				case 0:
					indicator.setImageResource(R.drawable.user_guide_point_1);
					break;
				case 1:
					indicator.setImageResource(R.drawable.user_guide_point_2);
					break;
				case 2:
					indicator.setImageResource(R.drawable.user_guide_point_3);
					break;
			}
		}
	}
}
