/*
 * Lays out its children as a vertical stack of full-size screens and lets the user drag between
 * them. onInterceptTouchEvent claims a gesture once vertical travel passes both the system touch
 * slop and a 20 dp minimum. After that, onTouchEvent moves targetScrollY with the finger, and
 * computeScroll eases the real scroll position toward it frame by frame. On release, velocity and
 * position choose a page and animateToPage starts a Scroller animation; computeScroll follows the
 * Scroller and, when it ends, commits pendingPage as currentPage. scrollTo keeps targetScrollY in
 * step so that the easing never pulls away from a position that was set directly.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

/**
 * Vertically paged container showing one child per screen
 */
public class AikanSingleNewsContainer extends ViewGroup {

	/**
	 * Runs the settle animations started by animateToPage; computeScroll reads it on each frame.
	 */
	private Scroller scroller;

	// scroll state
	private static final int SCROLL_HORIZONTAL = 1;
	private int scrollState = SCROLL_HORIZONTAL;

	/** Whether a pending long press on the current child may still need cancelling. */
	private boolean longPressPending = true;
	/**
	 * When false, dispatchTouchEvent returns false, so neither this view nor its children receive
	 * the event.
	 */
	private boolean touchEnabled = true;
	private boolean loopEnabled = false;

	private int touchSlop;
	/**
	 * Position of the last motion event.
	 */
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Position where the current gesture started.
	 */
	private float touchStartX;
	private float touchStartY;
	/**
	 * Index of the shown child; its scroll position is currentPage times the view height.
	 */
	private int currentPage = 1;
	/**
	 * Target of a running settle, or -1 when there is none; computeScroll copies it into
	 * currentPage once the Scroller finishes.
	 */
	private int pendingPage = -1;
	/**
	 * 20 dp in pixels, rounded in init. Example: density 1.5 gives (int)(30 + 0.5) = 30.
	 */
	private int minDragPx;

	// the drag tracker to track fling gesture
	private VelocityTracker velocityTracker;

	public AikanSingleNewsContainer(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attributeSet
	 * @param defStyle
	 */
	public AikanSingleNewsContainer(Context context, AttributeSet attributeSet,
			int defStyle) {
		
		super(context, attributeSet, defStyle);
		// set ui
		setVerticalScrollBarEnabled(false);
		setHapticFeedbackEnabled(false);
		setChildrenDrawingCacheEnabled(false);
		setChildrenDrawnWithCacheEnabled(false);
		setDrawingCacheEnabled(false);
		
		init();
	}

	public AikanSingleNewsContainer(Context context) {
		this(context, null);
	}

	private void init() {
		Context context = getContext();
		// The interpolator is kept so that animateToPage can reset it before each settle.
		interpolator = new SingleNewsScrollInterpolator();
		scroller = new Scroller(context, interpolator);
		touchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();
		float density = context.getResources().getDisplayMetrics().density;
		minDragPx = (int) (20*density + 0.5f);
	}

	/**
	 * 设置当前显示的页的下标
	 * 
	 * @param whichSlider
	 *            页面下标
	 */
	public void setCurrentPage(int whichSlider) {
		// Stops any settle in progress so that it cannot move the view after the jump.
		if (!scroller.isFinished())
			scroller.abortAnimation();

		// Clamped to the child range; with no children, getChildCount() - 1 is -1 and the result
		// is 0.
		currentPage = Math.max(0, Math.min(whichSlider, getChildCount() - 1));
		scrollTo(0, currentPage * getHeight());
		invalidate();

		// Giving pendingPage the same index makes the next computeScroll commit it instead of an
		// older target.
		pendingPage = currentPage;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Matching targetScrollY to the new position stops the easing in computeScroll from
		// pulling back toward an old target.
		super.scrollTo(x, y);
		targetScrollY = y;
		lastFrameTime = frameTime();
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs it owns the position, and targetScrollY follows it so that
		// easing resumes from the right place.
		if (scroller.computeScrollOffset()) {
			targetScrollY = scroller.getCurrY();
			lastFrameTime = frameTime();
			super.scrollTo(scroller.getCurrX(), (int) targetScrollY);
			postInvalidate();
		} else if (pendingPage != -1) {
			currentPage = Math
					.max(0, Math.min(pendingPage, getChildCount() - 1));
			pendingPage = -1;
		} else if (scrollState == SCROLL_HORIZONTAL) {
			// Otherwise the scroll chases targetScrollY by a fraction t of the remaining gap. With
			// elapsed 0.016 s, t is exp(ln 0.1) = 0.1, so a 100 px gap moves 10 px. The +1000
			// corrects for frameTime restarting its cycle. A step that truncates to 0 takes the
			// whole truncated gap instead, and another frame is requested while the gap exceeds 1
			// px.
			float currTime = frameTime();
			float elapsed = currTime - lastFrameTime;
			if (elapsed < 0.0f)
				elapsed += 1000.0f;
			float t = (float) Math.exp(elapsed / FLING_DECAY);
			float delta = targetScrollY - getScrollY();
			int step = (int) (t * delta);
			if (step == 0)
				step = (int) delta;
			super.scrollBy(0, step);
			lastFrameTime = currTime;
			if (delta > 1.0f || delta < -1.0f)
				postInvalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		final long drawingTime = getDrawingTime();
		if (scrollState != SCROLL_HORIZONTAL && pendingPage == -1) {
			// draw current page only
			final View child = getChildAt(currentPage);
			if (child != null) {
				drawChild(canvas, child, drawingTime);
			}
		} else {
			// draw this page or next page
			float scrollY = (float) getScrollY() / getHeight();
			int index = (int) scrollY;
			final int nindex = index + 1;

			final int count = getChildCount();
			if (index >= 0 && index < count) {
				drawChild(canvas, getChildAt(index), drawingTime);
			}
			if (scrollY != index && nindex < count) {
				drawChild(canvas, getChildAt(nindex), drawingTime);
			}
		}

		if (DEVELOPMENT_ENABLE_HARDWARE_ACCELERATION) {
			canvas.restoreToCount(0);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs one scroll step on attach so that a pending page or target takes effect at once.
		computeScroll();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Re-aligns to the current page at the new height, so the page boundary stays at the top
		// after a resize.
		scrollTo(0, currentPage * h);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(width, height);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets this view's own measure specs, which is what lets the page
			// arithmetic treat one child as one view height.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Visible children are stacked top to bottom in child order, and GONE children take no
		// space.
		int childTop = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childHeight = child.getMeasuredHeight();
				child.layout(0, childTop, child.getMeasuredWidth(), childTop
						+ childHeight);
				childTop += childHeight;
			}
		}
	}

	@Override
	public void focusableViewAvailable(View v) {
		// Only focusables inside the current page's child are passed up. The walk climbs parents
		// until it meets that child, this view, or a parent that is not a View.
		View currentFocused = getChildAt(currentPage);
		View ancestor = v;
		while (true) {
			if (ancestor == currentFocused) {
				super.focusableViewAvailable(v);
				return;
			}
			if (ancestor == this) {
				return;
			}
			final ViewParent parent = ancestor.getParent();
			if (parent instanceof View) {
				ancestor = (View) parent;
			} else {
				return;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return touchEnabled ? super.dispatchTouchEvent(ev) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Created lazily here or in onTouchEvent, and recycled on up or cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();
			touchStartX = x;
			touchStartY = y;

			lastTouchX = x;
			lastTouchY = y;

			// Each new gesture re-arms the long-press cancel for the current child.
			longPressPending = true;

			if (!scroller.isFinished() && scrollState == SCROLL_HORIZONTAL) {
				// The scroller is not finished yet, means it is still
				// dragging...
			}

			scrollState = SCROLL_HORIZONTAL;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			if (scrollState != SCROLL_HORIZONTAL) {
			}

			scrollState = SCROLL_HORIZONTAL;
			longPressPending = false;

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float x = ev.getX();
			final float y = ev.getY();

			// lastTouchX is set only on down, and lastTouchY only on down or interception, so
			// these diffs measure travel since the finger went down. A move counts only once
			// travel on one axis exceeds both touchSlop and minDragPx.
			final int xDiff = (int) Math.abs(x - lastTouchX);
			final int yDiff = (int) Math.abs(y - lastTouchY);
			final float xDiff2 = Math.abs(x - touchStartX);
			final float yDiff2 = Math.abs(y - touchStartY);

			if (!(xDiff > touchSlop && xDiff > minDragPx)
					&& !(yDiff > touchSlop && yDiff > minDragPx)) {
				break;
			}

			// A mostly vertical drag is intercepted. targetScrollY starts from the current scroll
			// so the page does not jump when onTouchEvent takes over.
			if (yDiff2 > xDiff2 && yDiff > touchSlop && yDiff > minDragPx) {
				scrollState = SCROLL_HORIZONTAL;
				lastTouchY = y;
				targetScrollY = getScrollY();
				lastFrameTime = frameTime();
				return true;

			} else if (longPressPending) {
				longPressPending = false;
				getChildAt(currentPage).cancelLongPress();
			}

			break;
		}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// Stops a settling page under the finger.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			touchStartX = ev.getX();
			touchStartY = ev.getY();

			lastTouchX = ev.getX();
			lastTouchY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float x = ev.getX();
			final float y = ev.getY();

			final float xDiff2 = Math.abs(x - touchStartX);
			final float yDiff2 = Math.abs(y - touchStartY);

			// Only drags whose total vertical travel exceeds horizontal travel move the page.
			// delta is positive when the finger moves up, which scrolls toward later children.
			if (scrollState == SCROLL_HORIZONTAL && yDiff2 > xDiff2) {
				float delta = (lastTouchY - y);
				lastTouchY = y;

				if (delta < 0) {
					// Moving toward earlier pages stops at 0. Example: a target of 30 and delta
					// -50 give 0.
					if (targetScrollY > 0) {
						if (delta >= -targetScrollY) // is there enough to
														// content to cancel out
														// the pull?
						{
							targetScrollY += delta;
						} else {
							targetScrollY = 0;
						}

						lastFrameTime = frameTime();
						invalidate();
					} else if (loopEnabled) {
						// pulling toward the bottom of the canvas
						targetScrollY += delta;
						// With loopEnabled, the view may be pulled past the top by up to half a
						// screen.
						final int screenHeight = getHeight();
						if (targetScrollY < -screenHeight / 2) {
							targetScrollY = -screenHeight / 2;
							break;
						}

						lastFrameTime = frameTime();
						invalidate();
					}
				} else if (delta > 0 && getChildCount() > 0) {
					final int screenHeight = getHeight();
					// This is the scroll remaining before the last child's bottom meets the screen
					// bottom. Example: three 800 px children and a target of 1500 give 2400 - 1500
					// - 800 = 100 px.
					float bottomDelta = (getChildAt(getChildCount() - 1)
							.getBottom() - targetScrollY)
							- screenHeight;

					// leave room for elastic edge
					if (loopEnabled)
						bottomDelta = screenHeight / 2 + bottomDelta;
					// Moving toward later pages never goes past the last child's bottom, plus half
					// a screen of extra room when loopEnabled.
					if (bottomDelta > 0) {
						targetScrollY += Math.min(bottomDelta, delta);

						lastFrameTime = frameTime();
						invalidate();
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (scrollState == SCROLL_HORIZONTAL) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity is in pixels per second; a positive value means the finger moved down,
				// toward earlier pages.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityY = (int) velocityTracker.getYVelocity();

				final int screenHeight = getHeight();
				// Nearest page by rounding. Example: height 800 and scroll 1000 give (1000 + 400)
				// / 800 = 1.
				final int whichScreen = (getScrollY() + (screenHeight / 2))
						/ screenHeight;
				final float currentScreen = (float) getScrollY() / screenHeight;
				final int velocityThreshold = 600;

				// A fast fling moves at least one page in its direction but never past the nearest
				// page; slow releases snap to the nearest page. Example: page 2, height 800,
				// scroll 1500 and velocity 900 give whichScreen 2 and currentScreen 1.875, so the
				// target is min(2, 1) = 1.
				if (velocityY > velocityThreshold && currentPage > 0) {
					animateToPage(Math.min(whichScreen,
							((currentScreen < (float) whichScreen) ? currentPage
									- 1 : currentPage)), velocityY, true);
				} else if (velocityY < -velocityThreshold
						&& currentPage < getChildCount() - 1) {
					animateToPage(Math.max(whichScreen, ((currentScreen > (float) whichScreen) ? currentPage + 1
							: currentPage)), velocityY, true);
				} else {
					animateToPage(whichScreen, 0, true);
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			scrollState = SCROLL_HORIZONTAL;
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// A cancelled gesture settles back on the current page.
			animateToPage(currentPage, 0, true);
			scrollState = SCROLL_HORIZONTAL;
			break;
		}
		}
		return true;
	}

	/** 页面切换动画时长(ms) */
	private static final int DEFAULT_TRANSITION_DURATION = 350;

	private static final boolean DEVELOPMENT_ENABLE_HARDWARE_ACCELERATION = false;

	private SingleNewsScrollInterpolator interpolator;
	private float targetScrollY;
	private float lastFrameTime;
	/**
	 * Negative, because ln 0.1 < 0, so t in computeScroll stays at or below 1 for any elapsed time
	 * that is not negative.
	 */
	private static final float FLING_DECAY = (float) (16.0 / 1000.0 / Math
			.log(0.1f));
	private void animateToPage(int index, int velocity, boolean withAnimation) {
		// The clamped target becomes pendingPage, which computeScroll commits when the scroll
		// finishes.
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		pendingPage = index;

		View focusedChild = getFocusedChild();
		// Focus is cleared only when leaving the page that holds it, so focus is not left on a
		// child that is scrolled away.
		if (focusedChild != null
				&& pendingPage != currentPage
				&& focusedChild == getChildAt(currentPage)) {
			focusedChild.clearFocus();
		}

		final int screenHeight = getHeight();
		final int numPages = Math.max(1, Math.abs(index - currentPage));
		// Distance from the current scroll to the target page's top. Example: page 1 at height 800
		// from scroll 1500 gives -700.
		final int delta = index * screenHeight - getScrollY();
		final int duration = (numPages + 1) * 100;

		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		interpolator.reset();
		awakenScrollBars(DEFAULT_TRANSITION_DURATION);
		// The scroll always lasts DEFAULT_TRANSITION_DURATION, 350 ms.
		scroller.startScroll(0, getScrollY(), 0, delta, DEFAULT_TRANSITION_DURATION);
		invalidate();
		// With a listener set, a PageSettleTask for the target index is posted 350 ms later,
		// matching the scroll length.
		if (screenListener != null) {
			Handler handler = new Handler();
			handler.postDelayed(new PageSettleTask(this, index), 350);
		}
	}
	/**
	 * Package-private; animateToPage posts settle tasks only when it is set.
	 */
	ScreenChangeListener screenListener;

	/** Seconds within a repeating 1000 s cycle, small enough that a float keeps sub-millisecond steps. */
	private static float frameTime() {
		return (float) (System.nanoTime() % 1000000000000L) / 1.0e9f;
	}

	/**
	 * Callback contract that receives the previous and the new screen index.
	 */
	public interface ScreenChangeListener {
		public void onScreenChanged(int lastScreenIndex, int currentScreenIndex);
	}
}
