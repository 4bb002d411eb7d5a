/*
 * Lays out three side-by-side screens (a left panel leftScreenWidth wide, a middle screen at its
 * measured width and a right panel rightScreenWidth wide) and moves between them by scrolling
 * itself horizontally. dispatchTouchEvent may send a touch to the external container that holds
 * the side layers. Otherwise onInterceptTouchEvent decides whether an edge drag starts,
 * onTouchEvent moves a target scrollPosition, and computeScroll eases the real scroll toward it
 * each frame. A snap stores pendingScreen and runs a Scroller animation. computeScroll then
 * commits it to currentScreen and calls notifyScreenChange, which moves focus and changes the
 * container's content.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.webview.MttWebView;

import java.util.ArrayList;

public class MainHomeWorkspace extends ViewGroup {
	/**
	 * Negative, since ln 0.75 < 0, at about -0.0556. computeScroll divides the elapsed seconds by
	 * it, so a 0.016 s frame gives exp(ln 0.75) = 0.75 as the share of the remaining gap scrolled
	 * in that frame.
	 */
	private static final float SCROLL_DECAY_CONSTANT;

	static {
		SCROLL_DECAY_CONSTANT = (float) (0.016d / Math.log(0.75d));
	}

	private Scroller scroller;
	private BackOutInterpolator scrollerCallback;
	/**
	 * 0 when idle and TOUCH_STATE_SCROLLING (1) while a horizontal drag owns the gesture;
	 * computeScroll follows scrollPosition only in state 1.
	 */
	private int touchState = 0;

	private boolean needsInitialScroll = true;

	private int touchSlop;
	private float lastMotionX;
	private float lastMotionY;
	private float firstMotionX;
	private float firstMotionY;
	/**
	 * True from a down event until the first qualifying move, which cancels the current screen's
	 * long press once.
	 */
	private boolean longPressPending = true;

	private boolean scrollEnabled = true;
	private boolean dragEnabled = true;
	private boolean circular = false;

	private float lastFrameTime;
	/**
	 * Drag target in scroll pixels: onTouchEvent moves it and computeScroll moves the real scroll
	 * toward it.
	 */
	private float scrollPosition;

	private VelocityTracker velocityTracker;
	private int minSnapDistance;

	/**
	 * 0 is the left panel, 1 the middle screen, 2 the right panel; it changes only in
	 * computeScroll after a snap animation ends.
	 */
	private int currentScreen = 1;
	/**
	 * Target of the running snap, or -1 when there is none.
	 */
	private int pendingScreen = -1;

	/**
	 * Width in px of the left strip on the middle screen where a drag may start; setTabGuidePanel
	 * replaces 40 with 50 or 30 by UI style.
	 */
	private int edgeWidth = 40;
	private int leftScreenWidth = 0;
	private int rightScreenWidth = 0;
	/**
	 * Whether leftLayer was put into the container on the way toward the left panel; cleared
	 * whenever the scroll sits exactly at the middle screen's offset.
	 */
	private boolean leftAttached;

	private UnderLayerRightContent rightContent;
	private RelativeLayout leftLayer;
	private ViewGroup container;

	private boolean hasPendingReset = false;

	public MainHomeWorkspace(Context context) {
		this(context, null);
	}

	public MainHomeWorkspace(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public MainHomeWorkspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		setHapticFeedbackEnabled(false);
		setAnimationCacheEnabled(false);

		init();
	}

	private void init() {
		Context context = getContext();
		rightScreenWidth = context.getResources().getDimensionPixelSize(R.dimen.right_screen_width);
		leftScreenWidth = context.getResources().getDimensionPixelSize(R.dimen.left_screen_width);
		scrollerCallback = new BackOutInterpolator();
		scroller = new Scroller(context, scrollerCallback);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		float v = context.getResources().getDisplayMetrics().density;
		// Rounds 20 dp to pixels: density 1.5 gives (int)(30 + 0.5) = 30.
		minSnapDistance = (int) (v * 20 + 0.5f);
	}

	public interface PageChangeListener {
		public void onPageChanged(int total, int currentPage);
	}

	private PageChangeListener pageChangeListener;

	ArrayList<ScreenChangeListener> screenChangeListeners = new ArrayList<ScreenChangeListener>();

	int getCurrentScreen() {
		return currentScreen;
	}

	private void scrollToCurrentScreen() {
		// Same offsets as getScreenScrollX: screen 0 → 0, 1 → leftScreenWidth, 2 → leftScreenWidth
		// + rightScreenWidth.
		int x = currentScreen == 0 ? 0 : 0;
		x = (currentScreen == 1) ? leftScreenWidth : x;
		x = (currentScreen == 2) ? leftScreenWidth + rightScreenWidth : x;
		scrollTo(x, 0);
	}

	/**
	 * Keeps the drag target and frame clock in step with every direct scroll, so the next
	 * drag-follow frame in computeScroll starts from the actual offset.
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		scrollPosition = x;
		lastFrameTime = frameTime();
	}

	@Override
	public void computeScroll() {
		final int currentScrollX = getScrollX();
		// Back at the middle screen's offset, so the next move or snap toward the left panel
		// attaches leftLayer again.
		if (isAtLeftEdge()) {
			leftAttached = false;
			hasPendingReset = false;
		}
		if (scroller.computeScrollOffset()) {
			scrollPosition = scroller.getCurrX();
			lastFrameTime = frameTime();
			super.scrollTo((int) scrollPosition, scroller.getCurrY());
			postInvalidate();
		} else if (pendingScreen != -1) {
			final int old = currentScreen;
			currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
			notifyScreenChange(old, currentScreen);
			pendingScreen = -1;
		} else if (touchState == 1) {
			final float now = frameTime();
			float elapsed = now - lastFrameTime;
			// frameTime wraps every 1000 s; adding 1000 restores the true gap across the wrap.
			if (elapsed < 0.0f)
				elapsed += 1000.0f;
			final float e = (float) Math.exp(elapsed / SCROLL_DECAY_CONSTANT);
			// The drag target may not pass the middle screen's offset, so a drag never scrolls
			// toward the right panel.
			scrollPosition = (scrollPosition > leftScreenWidth) ? leftScreenWidth : scrollPosition;
			final float dx = scrollPosition - currentScrollX;
			int step = (int) (e * dx);
			// Truncation can give 0 for small gaps, e.g. 0.75 * 1.2 = 0.9; the whole truncated gap
			// is then used so the scroll still converges.
			if (step == 0)
				step = (int) dx;
			// View.scrollBy goes through scrollTo, so the override above also sets scrollPosition
			// and lastFrameTime to the offset reached.
			super.scrollBy(step, 0);
			lastFrameTime = now;
			// Keeps redrawing, and so calling computeScroll, while more than one pixel remains.
			if (dx > 1.0f || dx < -1.0f) {
				postInvalidate();
			}
		}
	}

	/**
	 * True exactly at the middle screen's offset, where the left panel is fully scrolled away.
	 */
	private boolean isAtLeftEdge() {
		return getScrollX() == leftScreenWidth;
	}

	private boolean isAtFirstScreenStart() {
		return currentScreen == 0 && getScrollX() == 0;
	}

	private boolean isAtLastScreenEnd() {
		return currentScreen == 2 && getScrollX() == leftScreenWidth + rightScreenWidth;
	}

	protected void dispatchDraw(final android.graphics.Canvas canvas) {
		super.dispatchDraw(canvas);
	};

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Applies any finished-animation or pending-screen state as soon as the view is attached.
		computeScroll();
	};

	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	};

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Logger.log("MainHomeWorkspace", "onMeasure");
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {

		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {

		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets the parent's own specs; onLayout then narrows children 0 and 2 to
			// the side widths.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Runs only on the first measure and places the view on currentScreen (1 by default)
		// before it is first drawn.
		if (needsInitialScroll) {
			scrollToCurrentScreen();
			needsInitialScroll = false;
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				// Children other than 0 and 2 keep their measured width; GONE children take no
				// space, but their indices still decide which widths apply.
				int delta = childWidth;
				delta = i == 0 ? leftScreenWidth : delta;
				delta = i == 2 ? rightScreenWidth : delta;
				child.layout(childLeft, 0, childLeft + delta, child.getMeasuredHeight());
				childLeft += delta;
			}
		}
	}

	public void focusableViewAvailable(View focused) {
		View current = getChildAt(currentScreen);
		View v = focused;
		// Walks up from the focused view; focus is offered onward only when that view lies inside
		// the current screen's child, and the walk stops at this view or at a non-View parent.
		while (v != current) {
			if (v == this || !(v.getParent() instanceof View)) {
				return;
			}
			v = (View) v.getParent();
		}
		super.focusableViewAvailable(focused);
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			firstMotionX = event.getX();
			Logger.log("MainHomeWorkspace", "dev,ACTION_DOWN,mFirstMotionX = " + firstMotionX);
		}
		// firstMotionX was just set on down, so the whole gesture is judged by where it began: on
		// the left screen within leftScreenWidth px of the left edge, on the right screen within
		// rightScreenWidth px of the right edge. Such touches go to the container holding the side
		// layers and are always reported as handled.
		if (container != null && (isAtLastScreenEnd() || isAtFirstScreenStart()) && isEdgeTouchStart(event)
				|| shouldForwardToUnderLayer()) {
			Logger.log("MainHomeWorkspace", "dev,mUnderLayer.dispatchTouchEvent");
			try {
				container.dispatchTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			return true;
		} else if (scroller.computeScrollOffset()) {
			Logger.log("MainHomeWorkspace", "dispatchTouchEvent,the animation is not yet finished return true");
			return true;
		} else if ((isAtFirstScreenStart() || isAtLastScreenEnd()) && event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.log("MainHomeWorkspace", "dispatchTouchEvent snapToScreen to 1");
			snapToScreen(1);
			return true;
		} else if (!scrollEnabled) {
			Logger.log("MainHomeWorkspace", "dispatchTouchEvent !mIsScrollEnabled");
			return false;
		} else {
			Logger.log("MainHomeWorkspace", "dev,super.dispatchTouchEvent");
			return super.dispatchTouchEvent(event);
		}
	}

	private boolean shouldForwardToUnderLayer() {
		return ((isAtLastScreenEnd() || isAtFirstScreenStart()) && ((currentScreen == 0 && firstMotionX < leftScreenWidth)
				|| (currentScreen == 2 && firstMotionX > getWidth() - rightScreenWidth)));
	}

	private boolean isEdgeTouchStart(MotionEvent event) {
		return touchState != TOUCH_STATE_SCROLLING && isNearEdge(event);
	}

	private boolean isNearEdge(MotionEvent ev) {
		return (ev.getX() < leftScreenWidth && currentScreen == 0)
				|| (ev.getX() > getWidth() - rightScreenWidth && currentScreen == 2);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// BACK or MENU on either side panel returns to the middle screen and consumes the key.
		if (currentScreen != 1 && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
			snapToScreen(1);
			return true;
		}
		return super.dispatchKeyEvent(event);
	};

	private static final int TOUCH_STATE_SCROLLING = 1;

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Logger.log("MainHomeWorkspace", "dev,onInterceptTouchEvent ev = " + ev);
		final int action = ev.getAction();
		// Once a drag has started, every further move is taken without testing again.
		if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
			Logger.log("MainHomeWorkspace", "onInterceptTouchEvent return true");
			return true;
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			final float x = ev.getX();
			final float y = ev.getY();
			// lastMotionX changes only on down and when a drag starts, so until then xDiff is the
			// distance from the down point.
			final int xDiff = (int) Math.abs(x - lastMotionX);
			final int yDiff = (int) Math.abs(y - lastMotionY);
			final float fxDiff = Math.abs(x - firstMotionX);
			final float fyDiff = Math.abs(y - firstMotionY);

			final int touchSlop = this.touchSlop;
			// A horizontal move must exceed both the system touch slop and minSnapDistance, and
			// drags must be enabled.
			boolean xMoved = dragEnabled && xDiff > touchSlop && xDiff > minSnapDistance;

			// On the middle screen a drag starts only from the left strip moving right: with
			// edgeWidth 40, a down at x=10 moved right past the slop qualifies and one at x=100
			// does not. The other clause needs lastMotionX past the view's width.
			if (currentScreen == 1) {
				boolean right = ((x - lastMotionX) > 0.0f);

				if (xMoved && ((lastMotionX < edgeWidth && right == true) || (lastMotionX > getWidth() - 0 && right == false))) {
					xMoved = true;
				} else {
					xMoved = false;
				}
			}
			final boolean yMoved = yDiff > touchSlop;
			// The gesture must also be more horizontal than vertical from the down point. A
			// vertical slop crossing alone cancels the long press but starts no drag.
			if ((xMoved || yMoved) && fxDiff > fyDiff) {
				if (xMoved) {
					touchState = TOUCH_STATE_SCROLLING;
					lastMotionX = x;
					scrollPosition = getScrollX();
					lastFrameTime = frameTime();
				}
				if (longPressPending) {
					longPressPending = false;
					getChildAt(currentScreen).cancelLongPress();
				}
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();
			firstMotionX = x;
			firstMotionY = y;
			lastMotionX = x;
			lastMotionY = y;

			longPressPending = true;
			// A down during a running animation resumes dragging at once.
			touchState = scroller.isFinished() ? 0 : TOUCH_STATE_SCROLLING;
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			touchState = 0;
			longPressPending = false;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}
		Logger.log("MainHomeWorkspace", "onInterceptTouchEvent return " + (touchState != 0));
		// Returning true takes the rest of the gesture from the children, so onTouchEvent receives
		// it.
		return touchState != 0;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			firstMotionX = event.getX();
			firstMotionY = event.getY();
			lastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag between the left panel and the middle screen needs leftLayer in the
			// container; this attaches it once per trip.
			if (!leftAttached) {
				if (getScrollX() > 0 && getScrollX() < leftScreenWidth) {
					leftAttached = true;
					attachLeftLayer();
				}
			}
			final float x = event.getX();
			final float y = event.getY();

			final float fxDiff = Math.abs(x - firstMotionX);
			final float fyDiff = Math.abs(y - firstMotionY);
			if (touchState == TOUCH_STATE_SCROLLING && fxDiff > fyDiff) {
				// deltaX is negative when the finger moves right, which lowers scrollPosition
				// toward the left panel.
				final float deltaX = lastMotionX - x;
				lastMotionX = x;
				if (deltaX < 0.0f) {
					if (scrollPosition > 0.0f) {
						// Clamped at 0: with scrollPosition 10 and deltaX -25, max(-10, -25) = -10
						// leaves it at 0.
						scrollPosition += Math.max(-scrollPosition, deltaX);
						lastFrameTime = frameTime();
						invalidate();
					} else if (circular) {
						scrollPosition += deltaX;
						final int width = getWidth();
						// Circular mode lets the target overscroll left by at most half the view
						// width.
						if (scrollPosition < -width / 2) {
							scrollPosition = -width / 2;
						} else {
							lastFrameTime = frameTime();
							invalidate();
						}
					}
				} else if (deltaX > 0.0f) {
					final int width = getWidth();
					// Room left before the last child's right edge reaches the view's right edge;
					// computeScroll still caps the target at leftScreenWidth.
					float availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollPosition - width;
					if (circular) {
						availableToScroll += width / 2;
					}
					if (availableToScroll > 0.0f) {
						scrollPosition += Math.min(availableToScroll, deltaX);
						lastFrameTime = frameTime();
						invalidate();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// UP lets velocity choose the screen; CANCEL passes 0, so only the scroll position
			// decides.
			endDrag(TOUCH_STATE_SCROLLING);
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag(0);
			break;
		}
		return true;
	}

	private void endDrag(final int recommendedState) {
		// Only a real drag snaps; a tap leaves the screen unchanged and only resets touchState.
		if (touchState == TOUCH_STATE_SCROLLING) {
			final int max = computeTargetScreen(recommendedState);
			snapToScreenWithDuration(max, 0, true);
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
		}
		touchState = 0;
	}

	private int computeTargetScreen(final int recommendedState) {
		final int SNAP_VELOCITY = 600;
		final VelocityTracker velocityTracker = this.velocityTracker;
		// Pixels per second; a positive value means the finger moved right.
		velocityTracker.computeCurrentVelocity(1000);
		final int velocityX = (int) velocityTracker.getXVelocity();

		int whichScreen = currentScreen;
		// A right fling over 600 px/s moves one screen left (2→1, 1→0, 0 stays). A left fling
		// moves 0→1 and leaves 1 and 2 where they are.
		if ((velocityX > SNAP_VELOCITY) && recommendedState == TOUCH_STATE_SCROLLING) {
			if (currentScreen == 2) {
				whichScreen = 1;
			}
			if (currentScreen == 1) {
				whichScreen = 0;
			}
			if (currentScreen == 0) {
				whichScreen = 0;
			}
		} else if ((velocityX < -SNAP_VELOCITY) && recommendedState == TOUCH_STATE_SCROLLING) {
			if (currentScreen == 0) {
				whichScreen = 1;
			}
			if (currentScreen == 1) {
				whichScreen = 1;
			}
			if (currentScreen == 2) {
				whichScreen = 2;
			}
		} else {
			// Otherwise the scroll position picks the screen by halfway points. With
			// leftScreenWidth 300 and rightScreenWidth 400 the bounds are 150, 300, 500 and 700,
			// so x=100 gives 0, x=200 gives 1 and x=600 gives 2. An x of exactly 150, 300 or 500
			// matches no range and keeps currentScreen.
			int x = getScrollX();
			final int l0 = (leftScreenWidth / 2);
			final int l1 = (leftScreenWidth);
			final int r0 = (leftScreenWidth + (rightScreenWidth / 2));
			final int r1 = (leftScreenWidth + rightScreenWidth);

			if (x > r0 && x <= r1) {
				whichScreen = 2;
			} else if (x > l1 && x < r0) {
				whichScreen = 1;
			} else if (x > l0 && x < l1) {
				whichScreen = 1;
			} else if (x >= 0 && x < l0) {
				whichScreen = 0;
			}
		}
		Logger.log("MainHomeWorkspace", "whichScreen = " + whichScreen + ",mCurrentScreen = " + currentScreen);

		return whichScreen;
	}

	public void snapToScreen(int whichScreen) {
		snapToScreenWithDuration(whichScreen, 0, false);
	}

	private void snapToScreenWithDuration(int whichScreen, int velocity, boolean settle) {
		Logger.log("MainHomeWorkspace", "onTouchEvent,snapToScreen whichScreen = " + whichScreen + ",mCurrentScreen = " + currentScreen);

		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

		// currentScreen stays as it is until computeScroll sees the animation end.
		pendingScreen = whichScreen;
		// The left layer goes into the container before the scroll starts to reveal it.
		if (!leftAttached && pendingScreen == 0) {
			leftAttached = true;
			attachLeftLayer();
		}
		switch (whichScreen) {
		default:
			View focusedChild = getFocusedChild();
			// Focus held by the screen being left is cleared.
			if (focusedChild != null && whichScreen != currentScreen && focusedChild == getChildAt(currentScreen)) {
				focusedChild.clearFocus();
			}

			final int screenDelta = Math.max(1, Math.abs(whichScreen - currentScreen));
			final int newX = getScreenScrollX(whichScreen);
			final int delta = newX - getScrollX();
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			scrollerCallback.resetTension();

			// A fixed 500 ms animation from the current offset, whatever the distance.
			scroller.startScroll(getScrollX(), 0, delta, 0, 500);
			break;
		}
		invalidate();

		// This listener hears the target at once, before the animation ends, unlike
		// screenChangeListeners.
		if (pageChangeListener != null) {
			pageChangeListener.onPageChanged(getChildCount(), whichScreen);
		}
	}

	private int getScreenScrollX(int whichScreen) {
		// Any index other than 1 or 2 maps to 0.
		int x = whichScreen == 1 ? leftScreenWidth : 0;
		x = whichScreen == 2 ? leftScreenWidth + rightScreenWidth : x;
		return x;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setTabGuidePanel(ViewGroup container) {
		// Must run before any show or hide call or screen change, since those use the container
		// and both layers; it also empties both layers.
		this.container = container;
		rightContent = (UnderLayerRightContent) this.container.findViewById(R.id.navigation_container);
		leftLayer = (RelativeLayout) this.container.findViewById(R.id.meun_container);
		leftLayer.removeAllViews();
		rightContent.removeAllViews();
		if (UIStyleUtils.getCurrentStyle() == 1) {
			edgeWidth = 50;
		} else {
			edgeWidth = 30;
		}
	}

	public RelativeLayout getPreviewContainer() {
		return leftLayer;
	}

	public UnderLayerRightContent getUnderLayerContent() {
		return rightContent;
	}

	public boolean isUnderLayerShowing() {
		return currentScreen == 2;
	}

	public boolean isPreviewShowing() {
		return currentScreen == 0;
	}

	public boolean showPreview() {
		// Puts leftLayer into the container even when already on the left screen, then snaps only
		// if needed; the result tells whether a snap began.
		container.removeAllViews();
		container.addView(leftLayer);
		int current = getCurrentScreen();
		if (current != 0) {
			snapToScreen(0);
			return true;
		}
		return false;
	}

	public boolean hidePreview() {
		int current = getCurrentScreen();
		// Acts only from the left screen; use hideUnderLayer for the right screen.
		if (current == 0) {
			snapToScreen(1);
			return true;
		}
		return false;
	}

	public boolean showUnderLayer() {
		int current = getCurrentScreen();
		// The container is swapped to the right content only when that panel is not already
		// current.
		if (current != 2) {
			container.removeAllViews();
			container.addView(rightContent);
			snapToScreen(2);
			return true;
		}
		return false;
	}

	public boolean hideUnderLayer() {
		int current = getCurrentScreen();
		if (current == 2) {
			snapToScreen(1);
			return true;
		}
		return false;
	}

	public void addScreenChangeListener(ScreenChangeListener l) {
		// Duplicate listeners are ignored.
		if (!screenChangeListeners.contains(l)) {
			screenChangeListeners.add(l);
		}
	}

	private void notifyScreenChange(int old, int newScreen) {
		Logger.log("MainHomeWorkspace", "notifyScreenChange oldScreen = " + old + " ,newScreen = " + newScreen);
		// Listeners hear only real changes, but the focus and container updates below run on every
		// commit, including a snap to the screen already shown.
		if (old != newScreen) {
			for (final ScreenChangeListener l : screenChangeListeners) {
				if (l != null) {
					l.onScreenChanged(old, newScreen);
				}
			}
		}

		if (newScreen == 1) {
			// Any failure while reaching the current tab's web view is ignored, so the middle
			// screen still drops focus and empties the container.
			try {
				MttWebView activeWebView = AppEngine.getInstance().getTabControl().getCurrentTab().getWebView();
				if (activeWebView != null) {
					Utilities.hideSoftInput(activeWebView);
				}
			} catch (Exception e) {
			}
			rightContent.setFocusable(false);
			rightContent.setFocusableInTouchMode(false);
			rightContent.clearFocus();
			leftLayer.setFocusable(false);
			leftLayer.setFocusableInTouchMode(false);
			leftLayer.clearFocus();
			// Both side layers leave the container until a snap or drag adds one again.
			container.removeAllViews();
		}

		if (newScreen == 0) {
			Utilities.hideSoftInput(leftLayer);
			leftLayer.setFocusable(true);
			leftLayer.setFocusableInTouchMode(true);
			leftLayer.requestFocus();
		}

		if (newScreen == 2) {
			Utilities.hideSoftInput(rightContent);
			rightContent.setFocusable(true);
			rightContent.setFocusableInTouchMode(true);
			rightContent.requestFocus();
		}
	}

	private void attachLeftLayer() {
		// Replaces whatever the container holds with leftLayer and tells each listener through
		// onScreenReset.
		container.removeAllViews();
		container.addView(leftLayer);
		for (final ScreenChangeListener l : screenChangeListeners) {
			if (l != null) {
				l.onScreenReset();
			}
		}
	}

	/** Seconds within a repeating 1000 s cycle, small enough that a float keeps sub-millisecond steps. */
	private static float frameTime() {
		return (float) (System.nanoTime() % 1000000000000L) / 1.0E9f;
	}
}
