/*
 * Horizontal pager that lays its children side by side, each as wide as the container, and moves
 * between them by changing the scroll x. Drags never scroll directly; they move scrollTargetX.
 * computeScroll then either follows the Scroller during a page animation or, when idle, eases the
 * real scroll position toward scrollTargetX on each frame. Releasing a drag picks a page from the
 * fling velocity or the nearest page and animates there in 250 ms. currentPage is only committed
 * once that animation ends, and a listener callback is posted for the same delay.
 */
package com.tencent.padplugins.aikan.ui;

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
import android.view.ViewParent;
import android.widget.Scroller;

import com.tencent.padbrowser.common.utils.Logger;

public class AikanPageContainer extends ViewGroup {

    /**
     * Time constant used to ease the scroll position toward its target.
     */
    private static final float SMOOTHING_CONSTANT = (float) (1.0 / Math.log(1.0));

    /**
     * Velocity to scroll to next screen
     */
    private static final int VELOCITY_THRESHOLD = 600;

    /**
     * Minimum horizontal drag distance, in dp, before a drag is started.
     */
    private static final int SCREEN_SCROOL_LENGTH = 20;

    public AikanPageContainer(Context ctx) {
        this(ctx, null);
    }

    public AikanPageContainer(Context ctx, AttributeSet atrrs) {
        this(ctx, atrrs, 0);
    }

    public AikanPageContainer(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        // Turn off unused flags
        setWillNotDraw(true);
        setDrawingCacheEnabled(false);
        setChildrenDrawingCacheEnabled(false);
        setChildrenDrawnWithCacheEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Creates the Scroller and the pixel thresholds that the touch and animation code rely on,
        // so it must run before any scrolling happens.
        initScroller();
    }

    private PageInterpolator interpolator;

    private Scroller scroller;

    /**
     * Remember where the motion event started
     */
    private float downX, downY;

    private VelocityTracker velocityTracker;

    private int scrollState = SCROLL_STATE_IDLE;

    private static final int SCROLL_STATE_IDLE = 1;

    /**
     * Last x touched.
     */
    private float lastX;

    /**
     * Last y touched.
     */
    private float lastY;

    /**
     * x-coordinate of the target scrolling position.
     */
    private float scrollTargetX;

    /**
     * The time of the last scroll animation step, as returned by
     * {@link #frameTime()}.
     */
    private float lastScrollTime;

    /**
     * Flag indicating if the finger is pressed down.
     */
    private boolean pressed = true;

    /**
     * Flag indicating whether touch events are dispatched to the children.
     */
    private boolean touchEnabled = true;

    /**
     * Flag indicating that overscrolling is enabled.
     */
    private boolean overscrollEnabled = true;

    private int touchSlop;

    private int dragThreshold;

    /**
     * Store current page index.
     */
    private int currentPage = 0;

    /**
     * Store target page index when scrolling to other page.
     */
    private int targetPage = -1;

    private Paint paint = new Paint();

    private void initScroller() {
        final Context ctx = getContext();

        interpolator = new PageInterpolator();

        scroller = new Scroller(ctx, interpolator);

        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();

        // Rounds dp to pixels: with density 1.5, 20 * 1.5 + 0.5 = 30.5, truncated to 30.
        dragThreshold = (int) ((SCREEN_SCROOL_LENGTH * ctx.getResources()
                .getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Callback listener for call to be made when the current screen changes.
     */
    ScreenChangeListener screenChangeListener;

    public void setScreenChangeListener(ScreenChangeListener listener) {
        screenChangeListener = listener;
    }

    /**
     * Returns the committed page; during a page animation this is still the page being left until
     * computeScroll sees the Scroller finish.
     */
    int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int index) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Clamped into the child range; an empty container gives max(0, -1) = 0.
        currentPage = Math.max(0, Math.min(index, getChildCount() - 1));
        scrollTo(currentPage * getWidth(), 0);
        invalidate();
        // Marks a pending commit of the same page, which the next computeScroll clears to -1
        // because the Scroller is already finished.
        targetPage = currentPage;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Keeping the easing target equal to the new position stops computeScroll's idle branch
        // from pulling the view back to an older target.
        scrollTargetX = x;
        lastScrollTime = frameTime();
    }

    @Override
    public void computeScroll() {
        // While the Scroller animates, its position is applied directly and scrollTargetX follows
        // it, so easing resumes from wherever the animation stops.
        if (scroller.computeScrollOffset()) {
            // still settling
            scrollTargetX = scroller.getCurrX();
            lastScrollTime = frameTime();
            super.scrollTo((int) scrollTargetX, scroller.getCurrY());
            postInvalidate();
        } else if (targetPage != -1) {
            // settling done
            currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
            // Commits the animated page once, clamped to the current child count; -1 means no
            // commit is pending.
            targetPage = -1;
        } else if (scrollState == SCROLL_STATE_IDLE) {
            // ease the scroll position toward the target
            final float t = frameTime();
            float elapsed = t - lastScrollTime;
            // frameTime wraps every 1000 s, so a negative difference is corrected: last 999.9 and
            // now 0.1 give -999.8 + 1000 = 0.2.
            if (elapsed < 0.0f)
                elapsed += 1000.0f;
            final float expf = (float) Math.exp(elapsed / SMOOTHING_CONSTANT);
            final float deltaX = scrollTargetX - getScrollX();
            // Moves by expf times the remaining distance to scrollTargetX, truncated to whole
            // pixels.
            super.scrollBy((int) (expf * deltaX), 0);
            lastScrollTime = t;

            // keep scrolling?
            if (deltaX > 1.0f || deltaX < -1.0f) {
                // New frames are requested only while more than one pixel remains, so the easing
                // loop stops once the target is reached.
                postInvalidate();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int restoreCount = 0;
        final boolean fastDraw = (scrollState != SCROLL_STATE_IDLE && targetPage == -1);
        if (fastDraw) {
            // Draw only the current screen
            final View v = getChildAt(currentPage);
            if (v != null) {
                drawChild(canvas, v, getDrawingTime());
            }
        } else {
            final long drawingTime = getDrawingTime();

            // Fractional page position: width 800 and scrollX 1200 give 1.5, so children 1 and 2
            // are drawn; scrollX 1600 gives exactly 2.0 and only child 2 is drawn.
            final float scrollPos = (float) getScrollX() / getWidth();
            // The cast truncates toward zero, so an overscroll to -200 gives -0.25, leftScreen 0,
            // and child 1 is drawn as well.
            final int leftScreen = (int) scrollPos;
            final int rightScreen = leftScreen + 1;
            final int screenCount = getChildCount();

            // Draw the visible left screen if needed
            if (leftScreen >= 0 && leftScreen < screenCount) {
                drawChild(canvas, getChildAt(leftScreen), drawingTime);
            }

            // Draw the visible right screen if needed
            if (scrollPos != leftScreen && rightScreen < screenCount) {
                drawChild(canvas, getChildAt(rightScreen), drawingTime);
            }
        }

        if (restoreCount != 0) {
            canvas.restoreToCount(restoreCount);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs one scroll step on attach so an unfinished animation or easing continues and
        // requests its next frame.
        computeScroll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Realigns to the current page's left edge for the new width, e.g. page 2 at width 1024
        // goes to x 2048.
        scrollTo(currentPage * w, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are given the same width and height as the workspace
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec
                .getSize(heightMeasureSpec));
        final int widthSpec = widthMeasureSpec;
        final int heightSpec = heightMeasureSpec;

        // measure children
        // for screen-by-screen scrollings
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the container's own specs; with exact specs every page is
            // container-sized, which the page * width arithmetic elsewhere relies on.
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        // Place the children from left to right
        int childLeft = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children take no slot, so the children after them shift left by one width.
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child
                        .getMeasuredHeight());

                childLeft += childWidth;
            }
        }
    }

    @Override
    public void focusableViewAvailable(View focused) {
        // Only forwards focus offers for views inside the current page; the walk up the parents
        // stops without forwarding at this container or at a non-View parent.
        final View current = getChildAt(currentPage);
        View v = focused;
        while (true) {
            if (v == current) {
                super.focusableViewAvailable(focused);
                return;
            }
            if (v == this) {
                return;
            }
            final ViewParent parent = v.getParent();
            if (parent instanceof View) {
                v = (View) parent;
            } else {
                return;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touchEnabled false, neither this container nor any child receives the event.
        if (!touchEnabled) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        // Intercept and onTouchEvent share one VelocityTracker; it is created lazily and released
        // on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                lastX = x;
                downX = x;
                lastY = y;
                downY = y;
                pressed = true;
                scrollState = SCROLL_STATE_IDLE;

                break;
            }

            case MotionEvent.ACTION_MOVE:
                // Start drag-scroll if the user has moved far enough along the X axis
                final float x = ev.getX();
                final float y = ev.getY();
                final int xDiff = (int) Math.abs(x - lastX);
                final int yDiff = (int) Math.abs(y - lastY);
                float downXDiff = Math.abs(x - downX);
                float downYDiff = Math.abs(y - downY);
                // A drag is taken over only when the move since lastX passes both touchSlop and
                // dragThreshold and the total move since down is more horizontal than vertical;
                // with touchSlop 16 and dragThreshold 30, a 25 px horizontal move is not enough.
                if ((xDiff > touchSlop && xDiff > dragThreshold) || (yDiff > touchSlop)) {
                    if (downXDiff > downYDiff) {
                        if (xDiff > touchSlop && xDiff > dragThreshold) {
                            scrollState = SCROLL_STATE_IDLE;
                            lastX = x;
                            // Seeds the easing target with the current position so the drag
                            // continues from where the view is, not from an old target.
                            scrollTargetX = getScrollX();
                            lastScrollTime = frameTime();
                            return true;
                        } else {
                            // cancel long press
                            if (pressed) {
                                // Reached when the vertical move passed touchSlop but the
                                // horizontal thresholds did not; long press on the current page is
                                // cancelled once per gesture.
                                pressed = false;
                                final View currentScreen = getChildAt(currentPage);
                                currentScreen.cancelLongPress();
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release the drag
                scrollState = SCROLL_STATE_IDLE;
                pressed = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Returning false leaves the events with the children until the drag test above returns
        // true.
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.log("123", "touch");
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // aborts any scroll animations currently in progress
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                // remember where the motion event begins
                downX = ev.getX();
                downY = ev.getY();
                lastX = ev.getX();
                break;

            case MotionEvent.ACTION_UP:
                // Release the drag
                if (scrollState == SCROLL_STATE_IDLE) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity in pixels per second; a positive value means the finger moved
                    // right, toward earlier pages.
                    velocityTracker.computeCurrentVelocity(1000);
                    final int xVelocity = (int) velocityTracker.getXVelocity();

                    final int width = getWidth();
                    // Rounds to the nearest page: width 800 and scrollX 1300 give (1300 + 400) /
                    // 800 = 2.
                    final int currentScreen = (getScrollX() + (width / 2)) / width;
                    final float currentOffset = (float) getScrollX() / (float) width;

                    if (xVelocity > VELOCITY_THRESHOLD && currentPage > 0) {
                        // A right fling goes back at least one page from the committed one, or
                        // further if the scroll already passed it: currentPage 3 and currentScreen
                        // 1 give 1.
                        int nextPage = Math.min(currentScreen, currentPage - 1);
                        animateToPage(nextPage, xVelocity, true);

                    } else if (xVelocity < -VELOCITY_THRESHOLD && currentPage < getChildCount() - 1) {
                        // Mirror case for a left fling: at least one page forward, or further if
                        // the scroll already passed it.
                        int nextPage = Math.max(currentScreen, currentPage + 1);
                        animateToPage(nextPage, xVelocity, true);

                    } else {
                        // strict snap
                        animateToPage(currentScreen, 0, true);
                    }

                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }
                scrollState = SCROLL_STATE_IDLE;
                break;

            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                float downXDiff = Math.abs(x - downX);
                float downYDiff = Math.abs(y - downY);
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (downXDiff > downYDiff) {
                        // Positive deltaX moves toward later pages; the change goes into
                        // scrollTargetX and computeScroll eases the view there.
                        final float deltaX = lastX - x;
                        lastX = x;

                        if (deltaX < 0) {
                            if (scrollTargetX > 0) {
                                // Stops at 0: scrollTargetX 30 and deltaX -50 add max(-30, -50) =
                                // -30, landing on 0; later leftward moves take the overscroll
                                // branch.
                                scrollTargetX += Math.max(-scrollTargetX, deltaX);
                                lastScrollTime = frameTime();
                                invalidate();
                            } else {
                                if (overscrollEnabled) {
                                    scrollTargetX += deltaX;
                                    final int width = getWidth();
                                    if (scrollTargetX < -width / 2) {
                                        // Overscroll past the left edge is capped at half a width,
                                        // and the capped move requests no redraw.
                                        scrollTargetX = -width / 2;
                                    } else {
                                        lastScrollTime = frameTime();
                                        invalidate();
                                    }
                                }
                            }

                        } else if (deltaX > 0 && getChildCount() > 0) {
                            final int width = getWidth();
                            final int rightmost = getChildAt(getChildCount() - 1).getRight();
                            // Room left before the last child's right edge reaches the right side:
                            // three 800 px children give rightmost 2400, so at scrollTargetX 1600
                            // max is 0 and overscroll still allows 400 more.
                            final float max = rightmost - scrollTargetX - width;

                            final float over = overscrollEnabled ? max + width / 2 : max;
                            if (over > 0) {
                                scrollTargetX += Math.min(over, deltaX);
                                lastScrollTime = frameTime();
                                invalidate();
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture animates back to the committed page.
                animateToPage(currentPage, 0, true);
                scrollState = SCROLL_STATE_IDLE;
                break;
        }

        return true;
    }

    /**
     * Smoothly scroll to the specified screen.
     *
     * @param pageIndex The screen index to snap to.
     */
    public void smoothScrollToPage(int pageIndex) {
        animateToPage(pageIndex, 0, false);
    }

    /**
     * Animates scrolling to the given page and notifies the listener once the
     * animation is over.
     *
     * @param whichScreen index of the page to scroll to
     */
    private void animateToPage(int whichScreen, int velocity, boolean settle) {
        // Clamps the index; an empty container gives 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        targetPage = whichScreen;

        // Drop the focus of the page being left
        final View focusedChild = getFocusedChild();
        // Focus is cleared only when it sits on the page being left, so it does not stay on an
        // off-screen page.
        if (focusedChild != null && whichScreen != currentPage
                && focusedChild == getChildAt(currentPage)) {
            focusedChild.clearFocus();
        }

        final int screenDelta = Math.max(1, Math.abs(whichScreen - currentPage));

        // Distance to the target page's left edge: page 2 at width 800 from scrollX 1300 is 1600 -
        // 1300 = 300.
        int delta = getWidth() * whichScreen - getScrollX();

        final int duration = 250;

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        // set interpolator settings
        interpolator.reset();

        // Starting from the current scroll x lets an animation begin mid-drag without a jump.
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        invalidate();

        // Callback the listener if it's available.
        if (screenChangeListener != null) {
            // The callback runs after the same 250 ms as the animation, through a Handler bound to
            // the calling thread's Looper.
            new Handler().postDelayed(new PageScrollRunnable(this, whichScreen),
                    duration);
        }
    }

    /** Seconds within a repeating 1000 s cycle, small enough that a float keeps sub-millisecond steps. */
    private static float frameTime() {
        // Example: a nanoTime remainder of 5,250,000,000 ns gives 5.25 s.
        return (float) (System.nanoTime() % 1000000000000L) / 1.0e9f;
    }

    /**
     * Listener for call to be made when the current screen changes.
     */
    public interface ScreenChangeListener {
        public void onScreenChanged(int currentScreen, int previousScreen);
    }
}
