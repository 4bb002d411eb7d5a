/*
 * A horizontal pager that places its children side by side and moves between them with touch drags
 * and animated snaps. Touch handling does not scroll directly: it moves the float target
 * scrollPosition, and computeScroll eases the real offset toward it frame by frame. On release,
 * snapToScreen picks a screen from the position and fling speed and starts a 350 ms Scroller
 * animation. Once the animation ends, computeScroll turns targetScreen into currentScreen. A
 * ScreenChangeListener, when set, is told of each selection when the snap starts, and a
 * SnapRunnable is then posted for 350 ms later.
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
import android.widget.Scroller;

import com.tencent.padbrowser.common.utils.Logger;

public class AikanNewsContainer extends ViewGroup
{
  private VelocityTracker velocityTracker;
  private Scroller scroller;
  ScreenChangeListener screenListener;

  private float lastTouchX;
  private float lastTouchY;
  private float touchDownX;
  private float touchDownY;
  /**
   * frameTime of the last easing step, used to size the next step.
   */
  private float lastFrameTime;
  /**
   * Scroll x that the view is eased toward; drags change it, while scrollTo and the Scroller keep
   * it equal to the real offset.
   */
  private float scrollPosition;
  /**
   * currentScreen is the settled page index; targetScreen is the page being snapped to, or -1 when
   * no snap is pending.
   */
  private int currentScreen;
  private int targetScreen;
  private int touchSlop;
  /**
   * Extra horizontal threshold of 20 dp rounded to pixels, for example 40 px at density 2.
   */
  private int minSwipeDistance;
  private boolean touchActive;
  private boolean snapEnabled;
  private boolean edgeBounceEnabled;
  private ScrollInterpolator interpolator;
  private int scrollState;
  // Time constant of the exponential easing towards scrollPosition
  private static final float flingDecay = (float)(0.016 / Math.log(0.10000000149011612));

  /**
   * Fling speed in pixels per second above which a release prefers a neighbouring screen.
   */
  private static final int SNAP_VELOCITY = 600;

  public AikanNewsContainer(Context context)
  {
    this(context, null);
  }

  public AikanNewsContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AikanNewsContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.scrollState = 1; this.touchActive = true;
    this.snapEnabled = true; this.edgeBounceEnabled = true;
    this.currentScreen = 1; this.targetScreen = -1;
    setHorizontalScrollBarEnabled(false);
    setHapticFeedbackEnabled(false);
    setAnimationCacheEnabled(false);
    initScroller();
  }

  private void initScroller() {
    Context context = getContext();

    this.interpolator = new ScrollInterpolator();
    this.scroller = new Scroller(context, this.interpolator);
    this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    float density = context.getResources().getDisplayMetrics().density;
    this.minSwipeDistance = (int)(20.0F * density + 0.5F);
  }

  /**
   * Clamps to the child range without scrolling; with no children the index becomes 0.
   */
  public void setCurrentScreen(int whichs)
  {
    this.currentScreen = Math.max(0, Math.min(whichs, getChildCount() - 1));
    this.targetScreen = this.currentScreen;
  }

  /**
   * Stops any running animation and jumps the offset to the left edge of the clamped screen.
   */
  public void setCurrentScreenImmediate(int whichs)
  {
    if (!this.scroller.isFinished()) {
      this.scroller.abortAnimation();
    }
    this.currentScreen = Math.max(0, Math.min(whichs, getChildCount() - 1));
    scrollTo(this.currentScreen * getWidth(), 0);
    invalidate();
    this.targetScreen = this.currentScreen;
  }

  /**
   * Keeps scrollPosition equal to the new offset, so the easing in computeScroll does not pull the
   * view back.
   */
  @Override
  public void scrollTo(int x, int y)
  {
    super.scrollTo(x, y);
    this.scrollPosition = x;
    this.lastFrameTime = frameTime();
  }

  @Override
  public void computeScroll()
  {
    // While the Scroller runs, it drives the offset directly and the target follows it.
    if (this.scroller.computeScrollOffset()) {
      this.scrollPosition = this.scroller.getCurrX();

      this.lastFrameTime = frameTime();

      super.scrollTo((int)this.scrollPosition, this.scroller.getCurrY());
      postInvalidate();

      return;
    }

    // The first call after the animation ends commits the snapped page.
    if (this.targetScreen != -1) {
      this.currentScreen = Math.max(0, Math.min(this.targetScreen, getChildCount() - 1));

      this.targetScreen = -1;
      return;
    }

    if (this.scrollState != 1) {
      return;
    }
    // Otherwise the view eases toward scrollPosition; frameTime wraps every 1000 s, which is why a
    // negative gap gets 1000 added.
    float now = frameTime();
    float elapsed = now - this.lastFrameTime;
    if (elapsed < 0.0F)
      elapsed += 1000.0F;
    // flingDecay is about -0.00695 s, so a 16 ms gap gives exp(ln 0.1) = 0.1 and the view moves a
    // tenth of the remaining distance, for example 20 px of a 200 px gap. Longer gaps give smaller
    // factors.
    float epsilon_scroll = (float)Math.exp(elapsed / flingDecay);

    float delta = this.scrollPosition - getScrollX();
    super.scrollBy((int)(epsilon_scroll * delta), 0);

    this.lastFrameTime = now;

    // New frames are requested until the remaining gap is within one pixel.
    if ((delta > 1.0F) || (delta < -1.0F))
      postInvalidate();
  }

  @Override
  protected void dispatchDraw(Canvas canvas)
  {
      long drawingTime = 0L;
      boolean useClip = false;

      // When idle only the current screen is drawn
      boolean skipDraw = (this.scrollState != 1) && (this.targetScreen == -1);
      if (skipDraw) {
          View childView = getChildAt(this.currentScreen);

          if (childView != null)
              drawChild(canvas, childView, getDrawingTime());
      }
      else {
          // Only the one or two children the viewport spans are drawn: an offset of 1.5 widths
          // draws children 1 and 2, and an exact multiple of the width draws just one.
          drawingTime = getDrawingTime();
          float scrollPos = (float)getScrollX() / getWidth();
          int leftScreen = (int)scrollPos;
          int rightScreen = leftScreen + 1;

          if ((leftScreen >= 0) && (leftScreen < getChildCount())) {
              drawChild(canvas, getChildAt(leftScreen), drawingTime);
          }

          if ((scrollPos != leftScreen) && (rightScreen < getChildCount()))
          {
              drawChild(canvas, getChildAt(rightScreen), drawingTime);
          }
      }

      if (useClip)
          canvas.restoreToCount(0);
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    computeScroll();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // Keeps the current screen in view at the new width, for example screen 1 at width 1280
    // scrolls to 1280.
    scrollTo(this.currentScreen * w, 0);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
      setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

      int childCount = getChildCount();

      for (int i = 0; i < childCount; ++i)
          getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
      int childLeft = 0;
      int childCount = getChildCount();

      for (int i = 0; i < childCount; ++i) {
          View childView = getChildAt(i);
          // 8 is View.GONE; gone children take no horizontal space, so the children after them
          // shift left.
          if (childView.getVisibility() != 8) {
              int childWidth = childView.getMeasuredWidth();
              childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
              childLeft += childWidth;
          }
      }
  }

  @Override
  public void focusableViewAvailable(View v)
  {
      // Walks up from v and passes it on only when it lies inside the current screen's child, so
      // views on other pages are not offered for focus.
      View currentFocused = getChildAt(this.currentScreen);
      View ancestor = v;
      while (true)
      {
          if (ancestor == currentFocused)
          {
              super.focusableViewAvailable(v);
              return;
          }
          if ((ancestor == this) || (!(ancestor.getParent() instanceof View)))
              return;
          ancestor = (View)ancestor.getParent();
      }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    // Claims the gesture only on a mostly horizontal move; otherwise the children keep the events
    // and false is returned.
    Logger.log("AikanNewsContainer", "onInterceptTouchEvent =" + ev.getAction());
    int action = ev.getAction();

    if (this.velocityTracker == null) {
      this.velocityTracker = VelocityTracker.obtain();
    }
    this.velocityTracker.addMovement(ev);

    switch (action) {
    case MotionEvent.ACTION_MOVE:
      float x = ev.getX();
      float y = ev.getY();
      // lastTouchX changes only on a down or a claimed move, so before a claim xDiff is the
      // distance from the down point.
      int xDiff = (int)Math.abs(x - this.lastTouchX);
      int yDiff = (int)Math.abs(y - this.lastTouchY);

      float xDiffScaled = Math.abs(x - this.touchDownX);
      float yDiffScaled = Math.abs(y - this.touchDownY);

      int touchSlop_scale = this.touchSlop;
      // A horizontal claim needs more than both touchSlop and minSwipeDistance, and the total
      // horizontal travel must exceed the vertical travel.
      boolean xMoved = (xDiff > touchSlop_scale) && (xDiff > this.minSwipeDistance);

      boolean yMoved = yDiff > touchSlop_scale;

      if (((xMoved) || (yMoved)) && (xDiffScaled > yDiffScaled)) {
        if (xMoved)
        {
          this.scrollState = 1;
          this.lastTouchX = x;
          this.scrollPosition = (getScrollX());
          this.lastFrameTime = frameTime();

          return true;
        }
        // A vertical move past the slop, while the total horizontal travel still leads, cancels
        // the current page's long press once per gesture.
        if (this.touchActive)
        {
          this.touchActive = false;
          View currentScreen = getChildAt(this.currentScreen);
          currentScreen.cancelLongPress();
        }

      }

      break;
    case MotionEvent.ACTION_DOWN:
      float xdown = ev.getX();
      float ydown = ev.getY();
      this.lastTouchX = xdown;
      this.touchDownX = xdown;
      this.lastTouchY = ydown;
      this.touchDownY = ydown;
      this.touchActive = true;

      this.scrollState = 1;
      break;
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      if (this.scrollState == 1);
      this.scrollState = 1;
      this.touchActive = false;
      // The velocity tracker is released at the end of the gesture and obtained again on the next
      // event.
      if (this.velocityTracker == null) break;
      this.velocityTracker.recycle();
      this.velocityTracker = null;
    }

    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev)
  {
    Logger.log("AikanNewsContainer", "onTouchEvent =" + ev.getAction());
    if (this.velocityTracker == null) {
      this.velocityTracker = VelocityTracker.obtain();
    }
    this.velocityTracker.addMovement(ev);
    int action = ev.getAction();
    float deltaX;
    float x;
    float y;
    float xDiff;
    float yDiff;
    int velocityX;
    int whichScreen;
    switch (action) {
    case MotionEvent.ACTION_MOVE:
      x = ev.getX();
      y = ev.getY();
      xDiff = Math.abs(x - this.touchDownX);
      yDiff = Math.abs(y - this.touchDownY);

      // Drags are applied only while the total travel from the down point is mostly horizontal.
      if ((this.scrollState != 1) || (xDiff <= yDiff)) break;

      deltaX = this.lastTouchX - x;
      this.lastTouchX = x;

      // A negative deltaX is a drag to the right, which lowers the target. The target stops at 0,
      // or with edge bounce it may overshoot to minus half a width.
      if (deltaX < 0.0F) {
        if (this.scrollPosition > 0.0F) {
          this.scrollPosition += Math.max(-this.scrollPosition, deltaX);
          this.lastFrameTime = frameTime();
          invalidate();
        } else {
          if (!this.edgeBounceEnabled) break;
          this.scrollPosition += deltaX;

          int width = getWidth();
          if (this.scrollPosition < -width / 2) {
            this.scrollPosition = (-width / 2);
          } else {
            this.lastFrameTime = frameTime();

            invalidate();
          }

        }

      }
      else if (deltaX > 0.0F) {
        // Room left before the last child's right edge reaches the right side, with edge bounce
        // adding half a width. Example: three 1000 px children at scrollPosition 2000 leave 0, or
        // 500 with bounce.
        float availableToScroll = getChildAt(getChildCount() - 1).getRight() - this.scrollPosition - getWidth();

        if (this.edgeBounceEnabled) {
          availableToScroll += getWidth() / 2;
        }

        if (availableToScroll > 0.0F) {
          this.scrollPosition += Math.min(availableToScroll, deltaX);

          this.lastFrameTime = frameTime();

          invalidate();
        }

      }

      break;
    case MotionEvent.ACTION_UP:
      if (this.scrollState == 1) {
        final VelocityTracker velocityTracker = this.velocityTracker;
        velocityTracker.computeCurrentVelocity(1000);
        velocityX = (int)velocityTracker.getXVelocity();

        // whichScreen2 rounds the offset to the nearest screen and whichScreen3 is the exact
        // fraction, so an offset of 1400 at width 1000 gives 1 and 1.4.
        whichScreen = getWidth();
        int whichScreen2 = (getScrollX() + whichScreen / 2) / whichScreen;
        float whichScreen3 = (float)getScrollX() / whichScreen;

        // A fast drag to the right snaps to the lower of the nearest screen and the chosen
        // neighbour. A fast drag to the left from currentScreen 1 at 1.4 picks max(1, 2) = 2. Slow
        // releases snap to the nearest screen.
        if ((velocityX > SNAP_VELOCITY) && (this.currentScreen > 0))
        {
          int telescopeX;
          if (whichScreen3 < whichScreen2)
            telescopeX = this.currentScreen - 1;
          else {
            telescopeX = this.currentScreen;
          }

          snapToScreen(Math.min(whichScreen2, telescopeX), velocityX, true);
        } else if ((velocityX < -SNAP_VELOCITY) && (this.currentScreen < getChildCount() - 1))
        {
          int telescopeX;
          if (whichScreen3 > whichScreen2)
            telescopeX = this.currentScreen + 1;
          else {
            telescopeX = this.currentScreen;
          }

          snapToScreen(Math.max(whichScreen2, telescopeX), velocityX, true);
        } else {
          snapToScreen(whichScreen2, 0, true);
        }

        if (this.velocityTracker != null) {
          this.velocityTracker.recycle();
          this.velocityTracker = null;
        }
      }

      this.scrollState = 1;
      break;
    case MotionEvent.ACTION_CANCEL:
      // A cancelled gesture returns to the settled screen.
      snapToScreen(this.currentScreen, 0, true);
      this.scrollState = 1;
      break;
    case MotionEvent.ACTION_DOWN:
      // A touch stops any running snap, so the finger takes over from the current offset.
      if (!this.scroller.isFinished()) {
        this.scroller.abortAnimation();
      }
      this.lastTouchX = (this.touchDownX = ev.getX());
      this.touchDownY = ev.getY();
    }

    return true;
  }

  /**
   * Clamps the index, reports it to the listener and records it as targetScreen. It then scrolls
   * the remaining distance to that screen's left edge over 350 ms.
   */
  private void snapToScreen(int whichs, int velocity, boolean settle) {
      int whichScreen = Math.max(0, Math.min(whichs, getChildCount() - 1));
      if (this.screenListener != null)
          this.screenListener.onScreenSelected(getChildCount(), whichScreen);

      Logger.log("AikanNewsContainer", "snapToScreen 1 , whichs =" + whichScreen);
      boolean changingScreens = whichScreen != this.currentScreen;
      this.targetScreen = whichScreen;

      View focusedChild = getFocusedChild();
      // Focus is cleared only when leaving the page that holds it.
      if ((focusedChild != null) && (changingScreens) && (focusedChild == getChildAt(this.currentScreen))) {
          focusedChild.clearFocus();
      }

      final int screenDelta = Math.max(1, Math.abs(whichScreen - this.currentScreen));
      int duration = (screenDelta + 1) * 100;

      int axisX = getWidth();
      int delta = axisX * whichScreen - getScrollX();

      if (!this.scroller.isFinished()) {
          this.scroller.abortAnimation();
      }
      this.interpolator.reset();

      this.scroller.startScroll(getScrollX(), 0, delta, 0, 350);
      invalidate();
      if (this.screenListener != null)
      {
          // Posted on a Handler of the calling thread, with the same 350 ms as the animation.
          new Handler().postDelayed(new SnapRunnable(AikanNewsContainer.this, whichScreen), 350);
      }

      Logger.log("AikanNewsContainer", "snapToScreen 2");
  }

  /** Seconds within a repeating 1000 s cycle, small enough that a float keeps sub-millisecond steps. */
  private static float frameTime()
  {
    return (float)(System.nanoTime() % 1000000000000L) / 1.0E+09F;
  }

    /**
     * Callback for page changes; snapToScreen calls onScreenSelected with the child count and the
     * clamped index it chose.
     */
    public interface ScreenChangeListener
    {
      void onScreenScrolled(int screenCount, int screen);

      void onScreenSelected(int screenCount, int screen);
    }
}
