/*
 * A horizontal pager: each child is one page, placed edge to edge. onInterceptTouchEvent watches a
 * gesture until it leans clearly sideways, then claims it. onTouchEvent then scrolls by the
 * finger's movement. On release it either flings one page or snaps to the nearest page through
 * smoothScrollToPage, which starts a 300 ms Scroller animation. computeScroll moves the view while
 * that animation runs and, once it ends, commits targetPage into currentPage. All paging maths
 * reads scrollPosition, which is kept equal to the view's scroll X. An optional listener is
 * notified of page changes after a delay, and an optional indicator receives the scroll fraction.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.tencent.padbrowser.ui.widget.MttScrollIndicator;

public class ScrollerManager extends ViewGroup {
	/**
	 * Default minimum fling speed in pixels per second; init replaces it with six times the
	 * platform's scaled minimum fling velocity.
	 */
	private static final int FLING_VELOCITY_THRESHOLD = 600;
	private int flingVelocityThreshold = FLING_VELOCITY_THRESHOLD;
	/**
	 * Index of the page settled on screen; computeScroll updates it from targetPage once an
	 * animation finishes.
	 */
	protected int currentPage;
	private boolean firstLayout = true;
	private int maxFlingVelocity;
	private int touchSlop;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Horizontal scroll offset kept as a float; scrollTo and computeScroll keep it equal to the
	 * view's scroll X, and the paging maths reads it rather than getScrollX.
	 */
	private float scrollPosition;
	/**
	 * 0 means idle, or a vertical gesture left to the children; 1 means a horizontal drag that
	 * this view handles.
	 */
	private int touchState = 0;
	private VelocityTracker velocityTracker;
	protected Scroller scroller;
	/**
	 * Vertical offset at which onLayout places every child.
	 */
	protected int layoutTop;
	private MttScrollIndicator scrollIndicator;
	private boolean longPressPending;
	/**
	 * Page being animated to, or -1 when no page change is pending.
	 */
	private int targetPage = -1;
	PageChangeListener pageChangeListener;
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	
	public interface PageChangeListener {
		public void onPageChanged(int fromIndex, int toIndex);
	}

	public void setPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public ScrollerManager(Context context) {
		this(context, null);
	}

	public ScrollerManager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollerManager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		orientation = getResources().getConfiguration().orientation;
		scroller = new Scroller(context);
		currentPage = 0;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		flingVelocityThreshold = configuration.getScaledMinimumFlingVelocity() * 6;
	}

	private void snapToNearestPage() {
		int whichPage = getNearestPage();
		scrollToPage(whichPage);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		scrollPosition = x;
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, its x is copied into scrollPosition and super.scrollTo is
		// called directly. When the animation ends with a target pending, the target is clamped to
		// a valid index and becomes currentPage. The target is kept while a horizontal drag is
		// still active.
		if (scroller.computeScrollOffset()) {
			scrollPosition = scroller.getCurrX();
			super.scrollTo((int) scrollPosition, scroller.getCurrY());
			postInvalidate();
		} else if (targetPage != -1) {
			currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
			if (touchState != 1) {
				targetPage = -1;
			}
			postInvalidate();
		}
		// The indicator gets scroll X as a fraction of all pages' width: with width 800, three
		// pages and scroll X 800, the fraction is 800/2400 = 1/3.
		if (scrollIndicator != null) {
			scrollIndicator.setScrollRatio(getScrollX()/ (getMeasuredWidth()*getChildCount()*1f));
        }
	}

	public int getNearestPage() {
		int pageWidth = getWidth();
		// Rounds to the closest page. With width 800, scrollPosition 500 gives (500+400)/800 = 1
		// and 300 gives 700/800 = 0; the result is then clamped to the child range.
		int i = ((int) scrollPosition + pageWidth / 2) / pageWidth;
		int n = getChildCount();
		if (i < 0) {
			i = 0;
		} else if (i >= n) {
			i = n - 1;
		}
		return i;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		// Once a horizontal drag has started, moves are claimed at once without checking the
		// thresholds again.
		case MotionEvent.ACTION_MOVE:
			if (touchState != 0) {
				return true;
			}
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			lastTouchY = y;
			longPressPending = true;
			touchState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int xDiff = (int) Math.abs(x - lastTouchX);
			int yDiff = (int) Math.abs(y - lastTouchY);
			boolean xMoved = false;
			boolean yMoved = false;
			// The horizontal threshold is touch slop plus 10 px and the vertical one touch slop
			// plus 50 px, so the gesture must clearly lean sideways. If both are passed, vertical
			// wins and the children keep the events.
			if (xDiff > touchSlop+10) {
				xMoved = true;
			}
			if (yDiff > touchSlop+50){
				yMoved = true;
			}
			if (xMoved || yMoved) {
				if (yMoved) {
					touchState = 0;
				} else if (xMoved) {
					touchState = 1;
					// Resetting lastTouchX here makes the first drag delta start where the
					// threshold was crossed, so the page does not jump by the slop distance.
					lastTouchX = x;
					scrollPosition = getScrollX();
				}
				// Any recognised movement cancels a pending long press on the visible page, once
				// per gesture.
				if (longPressPending) {
					longPressPending = false;
					getChildAt(currentPage).cancelLongPress();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			longPressPending = false;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		// Returning true only in drag state hands the rest of the gesture to onTouchEvent.
		return touchState != 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed from x = 0 at layoutTop, and the bounds passed in are ignored; GONE
		// children take no space, so later children shift left.
		int childLeft = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, layoutTop, childLeft+childWidth, child.getMeasuredHeight() + layoutTop);
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Each child gets the container's own measure specs, so under an exact width every
			// page is as wide as the container.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// On the first measure only, the view jumps to the current page's offset without
		// animation.
		if (firstLayout) {
			scrollTo(width * currentPage, 0);
			firstLayout = false;
		}
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		int index;
		// Focus goes to the page being scrolled to if one is pending, otherwise to the current
		// page; the method returns false in every case.
		if (targetPage != -1) {
			index = targetPage;
		} else {
			index = currentPage;
		}
		View child = getChildAt(index);
		if (child != null) {
			child.requestFocus(direction, previouslyFocusedRect);
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A touch during an animation stops it, so the finger takes over from where the page
			// is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == 1) {
				// A positive delta means the finger moved left, which scrolls toward later pages.
				// Scrolling back stops once scrollPosition reaches 0, and scrolling forward stops
				// when the last child's right edge meets the view's right edge. Only the sign of
				// the remaining room is checked, so one move can pass either bound by up to its
				// delta.
				int deltaX = (int)(lastTouchX - x);
				lastTouchX = x;
				if (deltaX < 0) {
					if (scrollPosition > 0) {
						scrollBy(deltaX, 0);
					}
				} else if (deltaX > 0) {
					// Three 800 px pages end at 2400, so at scrollPosition 1600 with width 800 the
					// room is 0 and further forward drags are ignored.
					final float availableToScroll = getChildAt(getChildCount()-1).getRight()-scrollPosition-getWidth();
					if (availableToScroll > 0) {
						scrollBy(deltaX, 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == 1) {
				final VelocityTracker tracker = velocityTracker;
				// Velocity is in pixels per second. A fast rightward swipe goes back one page and
				// a fast leftward one goes forward. Anything slower, or a swipe past the first or
				// last page, snaps to the nearest page.
				tracker.computeCurrentVelocity(1000);
				int velocityX = (int) tracker.getXVelocity();
				if (velocityX > flingVelocityThreshold && currentPage > 0) {
					scrollToPage(currentPage-1);
				} else if (velocityX < -flingVelocityThreshold && currentPage < getChildCount()-1) {
					scrollToPage(currentPage+1); 
				} else {
					snapToNearestPage(); 
				}
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}
			touchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (touchState == 1) {
				// A cancelled drag snaps to the nearest page rather than flinging.
				snapToNearestPage();
			}
			touchState = 0;
			break;
		}
		
		// Consumes every event, so the whole gesture keeps arriving here.
		return true;
	}

	void scrollToPage(int whichPage) {
		smoothScrollToPage(whichPage, 0);
	}

	void smoothScrollToPage(int whichPage, int velocity) {
		// Requests made while an animation is still running are dropped.
		if (scroller.isFinished()) {
			whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
			boolean pageChange = (whichPage != currentPage);
			targetPage = whichPage;
			View focusedChild = getFocusedChild();
			// If the page being left holds focus, the focus is cleared so it does not stay on an
			// off-screen page.
			if (focusedChild != null && pageChange
					&& focusedChild == getChildAt(currentPage)) {
				focusedChild.clearFocus();
			}
			// Example: target page 2, width 800 and scrollPosition 1000 give newX 1600 and delta
			// 600, animated over a fixed 300 ms.
			int newX = whichPage * getWidth();
			int delta = (newX - (int) scrollPosition);
			if (velocity <= 0) {
				velocity = Math.abs(delta) * 2;
			}
			scroller.startScroll((int) scrollPosition, 0, delta, 0, 300);
			invalidate();
			if(pageChangeListener != null) {
				// The listener is told after 300 ms, the animation's length. A Handler created
				// with no arguments binds to the calling thread's Looper.
				Handler handler = new Handler();
				handler.postDelayed(new PageChangeNotifier(this, whichPage), 300);
			}
		}
	}
	
	public void setScrollIndicator(MttScrollIndicator indicator) {
		this.scrollIndicator  = indicator;
        // The page count is passed only here, so children added later are not reflected in the
        // indicator.
        scrollIndicator.setPageCount(getChildCount());
	}

}
