/*
 * A horizontal pager that lays its children side by side and moves between them by scrolling its
 * own X offset. Drags in onTouchEvent move scrollOffset, and computeScroll pulls the real scroll
 * position up to it. On release, animateToPage clamps the target page, stores it in pendingPage
 * and starts a Scroller; computeScroll commits pendingPage to currentPage once that animation
 * ends. When a ScreenChangeListener is set, a PageSnapRunnable is posted after the snap duration.
 * With hideMode 1, drags and snaps also turn off the scroll bars of AikanContentViewSmall
 * children.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.tencent.padbrowser.common.utils.Logger;

public class AikanPageContainer extends ViewGroup {
	private static final int PAGE_SNAP_ANIMATION_DURATION = 300;

	/**
	 * Obtained on the first touch event that needs it and recycled on ACTION_UP (and on cancel in
	 * onInterceptTouchEvent), so it is null between gestures.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Math.log(1) is 0, so this is positive infinity and every division by it in computeScroll
	 * yields 0.
	 */
	private final static float SCROLL_DECAY = (float) (1.0 / Math.log(1));
	/**
	 * Seconds taken from System.nanoTime, reset whenever scrollOffset is written.
	 */
	private float lastScrollTime;
	private ScrollInterpolator scrollInterpolator;
	ScreenChangeListener screenChangeListener;
	private Scroller scroller;
	private int scrollState = 1;
	private boolean tapPending = true;
	private boolean touchEnabled = true;
	private boolean overscrollEnabled = true;
	private int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private int dragThreshold;
	/**
	 * Target X scroll written by drags and scrollTo; computeScroll moves the view's actual scroll
	 * toward this value.
	 */
	private float scrollOffset;
	int currentPage = 1;
	/**
	 * Page a snap animation is heading to, committed to currentPage by computeScroll; -1 means no
	 * snap is outstanding.
	 */
	private int pendingPage = -1;
	private boolean interceptDisabled = false;
	private Paint paint = new Paint();
	private int hideMode;

	public interface ScreenChangeListener {
		void onScreenChanged(int screenId, int animatesNeededToGetThere);
	}

	public void setContainerClickListener(ContainerOnClickListener ContainerOnClick) {
		this.clickListener = ContainerOnClick;
	}

	public void setHideMode(int value) {
		hideMode = value;
	}

	private ContainerOnClickListener clickListener;

	public AikanPageContainer(Context context) {
		this(context, null);
	}

	public AikanPageContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AikanPageContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		hideMode = 1;

		clickListener = null;
		setWillNotDraw(true);
		setDrawingCacheEnabled(false);
		setChildrenDrawingCacheEnabled(false);
		setChildrenDrawnWithCacheEnabled(false);
		setHorizontalScrollBarEnabled(false);
		initialize();
	}

	/**
	 * Sets up the scroller and touch sensitivity parameters for the pager.
	 */
	private void initialize() {
		Context context = getContext();
		scrollInterpolator = new ScrollInterpolator();
		scroller = new Scroller(context, scrollInterpolator);
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();

		// Minimum horizontal drag distance (20dp) before a drag is intercepted.
		final float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. density 1.5 gives 30.5,
		// which becomes 30 px.
		dragThreshold = (int) (20 * density + 0.5f);
	}

	public void setScreenChangeListener(ScreenChangeListener screenChangeListener) {
		this.screenChangeListener = screenChangeListener;
	}

	/**
	 * Returns the index of the page that is currently shown.
	 * 
	 * @return The index of the current page in the children array.
	 */
	int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Goes immediately to the specified page number.
	 * 
	 * @param page
	 *            The page to make the current page.
	 */
	public void setCurrentPage(int page) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}

		// Clamps into the child range, e.g. with 3 children page 5 becomes 2 and -1 becomes 0;
		// with no children, min gives -1 and max lifts it to 0.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		this.scrollTo(currentPage * getWidth(), 0);
		invalidate();
		// Setting pendingPage to the same page lets computeScroll's next pass commit and clear it,
		// so an older snap target cannot overwrite this jump.
		pendingPage = currentPage;
	}

	/**
	 * Sets the offset to the specified value and keeps track of the time at which the scroll took place.
	 * 
	 * @param x
	 *            The value to set the scroll X offset to.
	 * @param y
	 *            The value to set the scroll Y offset to.
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Keeping scrollOffset equal to the real position means the catch-up branch of
		// computeScroll finds no delta and does not move the view again.
		scrollOffset = x;
		lastScrollTime = System.nanoTime() / 1.0e9f;
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, its position drives both the real scroll and scrollOffset, so
		// drag tracking resumes from where the animation is.
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
			lastScrollTime = System.nanoTime() / 1.0e9f;
			super.scrollTo((int) scrollOffset, scroller.getCurrY());
			postInvalidate();
		} else if (pendingPage != -1) {
			currentPage = Math.max(0, Math.min(pendingPage, getChildCount() - 1));
			pendingPage = -1;
		} else if (scrollState == 1) {
			float now = System.nanoTime() / 1.0e9f;
			float deltaT = now - lastScrollTime;
			// Because SCROLL_DECAY is infinite, the exponent is 0 and factor is 1, so scrollBy
			// covers the whole remaining delta in one step.
			float factor = (float) Math.exp(deltaT / SCROLL_DECAY);
			float delta = scrollOffset - getScrollX();
			super.scrollBy((int) (factor * delta), 0);
			lastScrollTime = now;
			// Requests another pass only while the view was more than one pixel from scrollOffset.
			if (delta > 1 || delta < -1) {
				postInvalidate();
			}
		}
	}

	/**
	 * Draws the visible pages to the given canvas.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		boolean autoSkip = (scrollState != 1 && pendingPage == -1);

		if (autoSkip) {
			// only render the current page
			View child = getChildAt(currentPage);

			if (child != null) {
				drawChild(canvas, child, getDrawingTime());
			}
		} else {
			final long drawingTime = getDrawingTime();
			// Finds which two pages straddle the viewport, e.g. scrollX 1500 with width 1000 gives
			// 1.5, so pages 1 and 2 are drawn; at exactly 1.0 only page 1 is drawn.
			final float pageTransition = (float) getScrollX() / (float) getWidth();
			final int leftPage = (int) pageTransition;
			final int rightPage = leftPage + 1;
			final int childCount = getChildCount();

			if (leftPage >= 0 && leftPage < childCount) {
				drawChild(canvas, getChildAt(leftPage), drawingTime);
			}

			if (pageTransition != leftPage && rightPage < childCount) {
				drawChild(canvas, getChildAt(rightPage), drawingTime);
			}
		}

		boolean closeEnough = false;

		if (closeEnough) {
			canvas.restoreToCount(0);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		computeScroll();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-aligns the scroll to the current page's new left edge after a resize, since page
		// positions are multiples of the width.
		this.scrollTo(currentPage * w, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			// Children receive the container's own specs, so each page can be as wide as the
			// container, which the index-times-width page math relies on.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	// Layout Children
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int count = getChildCount();
		int pageRight = 0;

		// A GONE child takes no space, so every later child is placed one page width further left
		// than its index.
		for (int i = 0; i < count; i++) {
			View page = getChildAt(i);

			if (page.getVisibility() != View.GONE) {
				final int pageWidth = page.getMeasuredWidth();
				page.layout(pageRight, 0, pageRight + pageWidth, page.getMeasuredHeight());
				pageRight += pageWidth;
			}
		}
	}

	/**
	 * If one of our descendant views decides that it could be focused now, only pass that along if it's on the current page. This happens when a View's hidden state changes or when adding views to the hierarchy.
	 */
	@Override
	public void focusableViewAvailable(View focused) {
		// Walks from the focusable view up through its parents and forwards the event only if it
		// reaches the current page; it stops silently at this container or at a non-View parent.
		View current = getChildAt(currentPage);
		View v = focused;
		while (true) {
			if (v == current) {
				super.focusableViewAvailable(focused);
				return;
			}
			if (v == this || !(v.getParent() instanceof View)) {
				return;
			}
			v = (View) v.getParent();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When touch is disabled the event is refused before any child or this view sees it.
		if (!touchEnabled) {
			return false;
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Set this to true to force touch events to /not/ be intercepted.
	 * 
	 * @param ignore
	 *            True if this should ignore touch events.
	 */
	public void setInterceptDisabled(boolean ignore) {
		interceptDisabled = ignore;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Skips all drag tracking, so no velocity is recorded and the gesture is never stolen from
		// children.
		if (interceptDisabled) {

			// Send all touch events directly to children.
			return super.onInterceptTouchEvent(event);
		}

		final int action = event.getAction();

		// Track the velocity of every touch event.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			final float downX = event.getX();
			final float downY = event.getY();

			this.downX = downX;
			this.downY = downY;
			this.lastX = downX;
			this.lastY = downY;
			tapPending = true;

			if (scroller.isFinished()) {
			}

			scrollState = 1;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (scrollState != 1) {
			}

			scrollState = 1;
			tapPending = false;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = event.getX();
			final float y = event.getY();
			// Distances are measured from lastX/lastY, which equal the down point until a drag is
			// intercepted.
			final int dX = (int) Math.abs(x - lastX);
			final int dY = (int) Math.abs(y - lastY);
			final float O_dX = (float) Math.abs(x - this.downX);
			final float O_dY = (float) Math.abs(y - this.downY);
			// A horizontal move must exceed both the system touch slop and the 20dp dragThreshold;
			// a vertical move needs only the slop.
			boolean xMoved = dX > touchSlop && dX > dragThreshold;
			boolean yMoved = dY > touchSlop;
			// In hideMode 0 any direction is intercepted once the finger is more than 5px from the
			// down point; other modes intercept only when total horizontal travel exceeds
			// vertical.
			if (hideMode == 0) {
				if ((O_dX > 5 || O_dY > 5) && (xMoved || yMoved)) {
					if (xMoved || yMoved) {
						scrollState = 1;
						lastX = x;
						scrollOffset = getScrollX();
						lastScrollTime = System.nanoTime() / 1.0e9f;
						// Returning true takes over the gesture, so the rest of it goes to
						// onTouchEvent; scrollOffset is reset to the live position so the drag
						// starts without a jump.
						return true;
					}

					if (tapPending) {
						tapPending = false;
						getChildAt(currentPage).cancelLongPress();
					}
				}
			} else {
				if ((xMoved || yMoved) && (O_dX > O_dY)) {
					if (xMoved || yMoved) {
						scrollState = 1;
						lastX = x;
						scrollOffset = getScrollX();
						lastScrollTime = System.nanoTime() / 1.0e9f;
						return true;
					}

					if (tapPending) {
						tapPending = false;
						getChildAt(currentPage).cancelLongPress();
					}
				}
				break;
			}
		}

		return false;
	}

	private boolean pendingFlag = false;
	private boolean snapPending = false;
	/**
	 * Largest distance in pixels from the down point seen during the current gesture; a value
	 * under 8 at ACTION_UP is treated as a click.
	 */
	private int moveDelta = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.log("123", "touch");
		if (interceptDisabled) {
			return super.onTouchEvent(event);
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (scroller.isFinished() == false) {
				scroller.abortAnimation();
			}

			this.downX = event.getX();
			this.downY = event.getY();
			this.lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			final float dX = Math.abs(x - downX);
			final float dY = Math.abs(y - downY);
			// Takes the larger of the two axes, so a tap that drifts 10px vertically is not
			// reported as a click.
			moveDelta = Math.max(moveDelta, (int) Math.max(dX, dY));
			// Only mostly-horizontal moves scroll; vertical-dominant moves still update moveDelta.
			if (scrollState == 1 && dX > dY) {
				// Positive when the finger moves left, which advances toward higher page indexes.
				final float scrollX = lastX - x;
				lastX = x;

				if (scrollX < 0) {
					if (scrollOffset > 0) {
						// Limits the step so scrollOffset does not pass 0, e.g. offset 30 with a
						// step of -50 adds only -30.
						scrollOffset += Math.max(-scrollOffset, scrollX);
						lastScrollTime = System.nanoTime() / 1.0e9f;
						invalidate();
						hideSmallContentViews();
					} else if (overscrollEnabled) {
						scrollOffset += scrollX;
						int width = getWidth();

						// Once past half a page of left overscroll, the offset is pinned and no
						// redraw is requested for that event.
						if (scrollOffset < -width / 2) { // max overscroll
							// is 1/2 page width
							scrollOffset = -width / 2;
						} else {
							lastScrollTime = System.nanoTime() / 1.0e9f;
							invalidate();
							hideSmallContentViews();
						}
					}
				} else if (scrollX > 0) {
					int width = getWidth();
					// Rightmost valid scroll position, e.g. three 1000px pages end at 3000, so the
					// bound is 2000.
					int rightbound = getChildAt(getChildCount() - 1).getRight() - width;
					float remainingDistance = (rightbound - scrollOffset);

					if (overscrollEnabled) {
						remainingDistance += width / 2; // give extra width for
						// overscrolling
					}

					if (remainingDistance > 0) {
						// Limits the step to the distance left, so the offset stops at the bound
						// (plus half a width when overscroll is on).
						scrollOffset += Math.min(remainingDistance, scrollX);
						lastScrollTime = System.nanoTime() / 1.0e9f;
						invalidate();
						hideSmallContentViews();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			Logger.log("AikanPageContainer", "moveDelta = " + moveDelta);
			// A release within 8px of the down point is passed to the click listener even if it
			// also snaps the page.
			if (moveDelta < 8 && clickListener != null)
				clickListener.onClick2(this);
			moveDelta = 0;
			if (scrollState == 1) {
				final VelocityTracker velocity = velocityTracker;
				velocity.computeCurrentVelocity(1000);
				final int velocityX = (int) velocity.getXVelocity();
				final int width = getWidth();
				int divideWitdh;
				Logger.log("AikanPageContainer", "jdoe12,mFirstMotionX");
				Logger.log("AikanPageContainer", "jdoe12,ev.getX() = " + event.getX());
				// The snap boundary depends on swipe direction, e.g. width 1000: a left swipe adds
				// 850, so scrollX 1200 gives page 2, while a right swipe adds 150, so scrollX 880
				// stays on page 1 and 840 falls to page 0.
				if (downX > event.getX()) {
					divideWitdh = width - 150;

				} else {
					divideWitdh = 150;
				}
				Logger.log("AikanPageContainer", "jdoe12,divideWitdh = " + divideWitdh);
				int screenWithMoveX = getScrollX() + divideWitdh;
				int whichScreen = screenWithMoveX / width;
				final float scrolledPixels = (float) getScrollX() / (float) width;
				Logger.log("AikanPageContainer", "snapToScreen2");

				// Velocity is in pixels per second; above 600 toward the right forces at least one
				// page back, below -600 at least one page forward, regardless of how far the drag
				// went.
				if (velocityX > 600 && currentPage > 0) {
					// Fling hard enough to move left (finger goes right)
					animateToPage(Math.min(whichScreen, currentPage - 1), velocityX, true);
					hideSmallContentViews();
				} else if (velocityX < -600 && currentPage < getChildCount() - 1) {
					// Fling hard enough to move right
					animateToPage(Math.max(whichScreen, currentPage + 1), velocityX, true);
					hideSmallContentViews();
				} else {
					// A slow release snaps to whichever page the direction-biased boundary picked.
					animateToPage(whichScreen, 0, true);
					hideSmallContentViews();
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}

			scrollState = 1;
			break;
		case MotionEvent.ACTION_CANCEL:
			moveDelta = 0;
			// A cancelled gesture animates back to the page it started on.
			animateToPage(currentPage, 0, true);
			scrollState = 1;
			break;
		}
		return true;
	}

	/**
	 * Snaps without fling velocity; animateToPage clamps out-of-range indexes.
	 */
	public void snapToScreen(int which) {
		Logger.log("AikanPageContainer", "snapToScreen1");
		animateToPage(which, 0, false);
	}

	/**
	 * Clamps the target, records it in pendingPage and starts a 300ms Scroller from the current X
	 * to the target page's left edge. The commit to currentPage happens later in computeScroll, so
	 * currentPage still names the old page here.
	 */
	private void animateToPage(int which, int velocityX, boolean everyScreen) {
		snapPending = false;
		which = Math.max(0, Math.min(which, getChildCount() - 1));
		pendingPage = which;
		View focused = getFocusedChild();

		// Focus is dropped only when it sits on the page being left, so focus elsewhere is kept.
		if (focused != null && which != currentPage && focused == getChildAt(currentPage)) {
			focused.clearFocus();
		}

		final int newX = which * getWidth();
		final int delta = newX - getScrollX();
		int distance = Math.max(1, Math.abs(which - currentPage));

		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}

		scrollInterpolator.reset();
		Math.abs(velocityX);
		scroller.startScroll(getScrollX(), 0, delta, 0, PAGE_SNAP_ANIMATION_DURATION);
		invalidate();

		if (screenChangeListener != null) {
			// The Handler binds to the calling thread's looper; the runnable fires after the same
			// 300ms as the scroll animation.
			Handler handler = new Handler();
			Runnable pageScroll = new PageSnapRunnable(this, which);
			handler.postDelayed(pageScroll, PAGE_SNAP_ANIMATION_DURATION);
		}
	}

	/**
	 * Acts only in hideMode 1, turning off the scroll bars of every AikanContentViewSmall child;
	 * other children are left alone.
	 */
	private void hideSmallContentViews() {
		Logger.log("hide", "1");
		if (hideMode == 1) {
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				if (v instanceof AikanContentViewSmall)
					((AikanContentViewSmall) v).disableScrollBar();
			}
		}
	}

	final void showSmallContentViews() {
		Logger.log("hide", "2");
		if (hideMode == 1) {
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				if (v instanceof AikanContentViewSmall)
					((AikanContentViewSmall) v).enableScrollBar();
			}
		}
	}

}
