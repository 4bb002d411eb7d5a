/*
 * Lays its children side by side as full-width pages and lets the user drag between them
 * horizontally, settling on one page when the finger lifts. onInterceptTouchEvent decides from
 * early moves whether a gesture is a horizontal swipe. onTouchEvent then moves scrollPosition
 * within limits, and computeScroll brings the real scroll offset toward it frame by frame. On
 * release snapToScreen starts a Scroller animation to the chosen page and records it in
 * targetPage, which computeScroll turns into currentPage once the animation ends.
 */
package com.tencent.mtt.read.ui;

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

public class AikanNewsContainer extends ViewGroup {
	
    /**
     * Negative, because log(0.1) < 0, so exp(elapsed / scrollDecay) in computeScroll equals 0.1
     * raised to elapsed/0.016: 1 at zero elapsed and 0.1 after 0.016 s.
     */
    private static final float scrollDecay = (float)(0.016 / Math.log(0.1F));
    
    private Scroller scroller;
    /**
     * Every assignment in this class sets it to 1, the value that enables drag tracking in
     * onTouchEvent and the easing branch of computeScroll, and that makes dispatchDraw draw
     * neighbouring pages.
     */
    private int scrollState = 1;
    private float touchStartX, touchStartY;
    private float lastX, lastY;
    /**
     * Target horizontal offset the drag writes to; computeScroll moves getScrollX() toward it.
     */
    private float scrollPosition;
    private float lastFrameTime;
    private VelocityTracker velocityTracker;
    /**
     * Set on each down so that the current page's long press is cancelled at most once per
     * gesture.
     */
    private boolean pendingLongPress = true;
    private boolean pagingEnabled = true;
    private boolean overscrollEnabled = true;
    private int touchSlop;
    private int minSwipeDistance;
    
    private ScrollInterpolator2 interpolator;
    
    /**
     * Page shown at rest; it is set from targetPage after a snap finishes.
     */
    private int currentPage = 1;
    /**
     * -1 means no snap is pending; otherwise it holds the page a running or just-finished snap is
     * heading to.
     */
    private int targetPage = -1;

    public AikanNewsContainer(Context context)
    {
      this(context, null);
    }

    public AikanNewsContainer(Context context, AttributeSet attrs)
    {
      this(context, attrs, 0);
    }

    public AikanNewsContainer(Context context, AttributeSet attrs, int defStyle)
    {
      super(context, attrs, defStyle);
      setHorizontalScrollBarEnabled(false);
      setHapticFeedbackEnabled(false);
      setAnimationCacheEnabled(false);
      initialize();
    }

    private void initialize()
    {
      Context context = getContext();
      interpolator = new ScrollInterpolator2();
      scroller = new Scroller(context, interpolator);
      touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
      float density = context.getResources().getDisplayMetrics().density;
      // Twenty dp, rounded to pixels; at density 2 this is (int)(0.5 + 40) = 40.
      minSwipeDistance = (int)(0.5F + density * 20F);
    }

    public void scrollTo(int scrollX, int scrollY)
    {
      // Syncing scrollPosition and the frame time leaves the easing in computeScroll nothing to
      // catch up, so an explicit scroll is not pulled back toward an old drag position.
      super.scrollTo(scrollX, scrollY);
      scrollPosition = scrollX;
      // Frame times here and in computeScroll are seconds within frameTime's cycle, held in a float.
      lastFrameTime = frameTime();
    }

    public void computeScroll()
    {
      // Checked in order: while the snap animation runs, its position drives the view; once it is
      // done, a pending targetPage becomes currentPage, clamped to the child range (0 with no
      // children); otherwise the view eases toward scrollPosition.
      if (scroller.computeScrollOffset()) {
    	scrollPosition = scroller.getCurrX();
        lastFrameTime = frameTime();
        super.scrollTo((int)scrollPosition, scroller.getCurrY());
        postInvalidate();
      }else if(targetPage != -1){
          currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
          targetPage = -1;
      }else if(scrollState == 1) {
        // ease the scroll offset towards the tracked position
        float now = frameTime();
        float elapsed = now - lastFrameTime;
        // frameTime wraps every 1000 s, so a negative difference means a wrap, and adding 1000
        // restores the elapsed time.
        if (elapsed < 0.0F)
          elapsed += 1000.0F;
        float decay = (float)Math.exp(elapsed / scrollDecay);
        float distance = scrollPosition - (float)getScrollX();
        // Example: 200 px behind scrollPosition with 0.016 s elapsed gives decay 0.1 and a 20 px
        // step; another frame is requested while the distance measured before the step exceeds 1
        // px.
        super.scrollBy((int)(decay * distance), 0);
        lastFrameTime = now;
        if (distance > 1.0F || distance < -1.0F)
          postInvalidate();
      }
    }

    protected void dispatchDraw(Canvas canvas)
    {
      int global_draw_more = 1;
      int saveCount = 0;
      int drawCurrentOnly;
      if (scrollState != global_draw_more && targetPage == -1)
        drawCurrentOnly = global_draw_more;
      else
        drawCurrentOnly = 0;
      if (drawCurrentOnly != 0)
      {
        View current = getChildAt(currentPage);
        if (current != null)
          drawChild(canvas, current, getDrawingTime());
      }
      else
      {
        long drawingTime = getDrawingTime();
        // Example with width 800: scrollX 1200 gives 1.5 and draws pages 1 and 2, while scrollX
        // 800 gives exactly 1.0 and draws page 1 alone. In left overscroll, scrollX -200 gives
        // -0.25, which truncates to 0, so pages 0 and 1 are drawn.
        float pagePosition = (float)getScrollX() / (float)getWidth();
        int leftPage = (int)pagePosition;
        int rightPage = leftPage + 1;
        int childCount = getChildCount();
        if ((leftPage >= 0) && (leftPage < childCount))
          drawChild(canvas, getChildAt(leftPage), drawingTime);
        if ((pagePosition != leftPage) && (rightPage < childCount))
          drawChild(canvas, getChildAt(rightPage), drawingTime);
      }
      if (saveCount != 0)
        canvas.restoreToCount(saveCount);
    }

    protected void onAttachedToWindow()
    {
      super.onAttachedToWindow();
      computeScroll();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
      super.onSizeChanged(w, h, oldw, oldh);
      // Keeps the current page aligned to the new width; scrollTo also resets scrollPosition, so
      // easing does not pull toward the old offset.
      scrollTo(currentPage * w, 0);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
      // Every child gets the container's own specs, so with exact specs each page is as large as
      // the container.
      setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
      int childCount = getChildCount();
      for (int i = 0; i < childCount; ++i)
        getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
      int childCount = getChildCount();
      int left = 0;
      for (int i = 0; i < childCount; ++i)
      {
        View child = getChildAt(i);
        // 8 is View.GONE. Gone children take no slot, so the pages after one shift left and page i
        // no longer sits at i * width.
        if (child.getVisibility() != 8)
        {
          int width = child.getMeasuredWidth();
          child.layout(left, 0, left + width, child.getMeasuredHeight());
          left += width;
        }
      }
    }

    public void focusableViewAvailable(View view)
    {
      View current = getChildAt(currentPage);
      // Walks up from the view and passes it on only if the current page is reached before this
      // container or a non-View parent, so focus offers from other pages are dropped.
      for (View ancestor = view; ancestor != current; ancestor = (View)ancestor.getParent())
      {
        if (ancestor == this || !(ancestor.getParent() instanceof View))
          return;
      }

      super.focusableViewAvailable(view);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
    	Logger.d("AikanNewsContainer", "onInterceptTouchEvent =" + ev.getAction());
    	 boolean verticalMove = false;

        int action = ev.getAction();
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (action)
        {
        case MotionEvent.ACTION_MOVE:
        {
            float x = ev.getX();
            float y = ev.getY();
            // lastX and lastY are set on down and lastY is not changed after that, so until a
            // swipe starts these are distances from the touch point.
            int moveX =(int) Math.abs(x - lastX);
            int moveY =(int) Math.abs(y - lastY);
            float dx = Math.abs(x - this.touchStartX);
            float dy = Math.abs(y - this.touchStartY);
            int touchSlop = this.touchSlop;
            int swiping = 0;
            if (moveX > touchSlop)
            {
              int minDistance = minSwipeDistance;
              swiping = 0;
              if (moveX > minDistance)
                swiping = 1;
            }
            if (moveY > touchSlop)
              verticalMove = true;
            else
              verticalMove = false;
            // Nothing is decided unless the horizontal distance from the start beats the vertical
            // one and either a swipe or a past-slop vertical move is seen.
            if ((swiping == 0 && !verticalMove) || (!(dx > dy)))
              break;
            // Returning true takes the gesture from the child. lastX and scrollPosition are reset
            // so that onTouchEvent measures drags from here and the easing starts with zero
            // distance.
            if (swiping != 0)
            {
              scrollState = 1;
              lastX = x;
              scrollPosition = getScrollX();
              lastFrameTime = frameTime();
              return true;
            }

            // Reached only with vertical travel past slop and no swipe: the child keeps the
            // gesture, but its pending long press is cancelled.
            if (pendingLongPress)
            {
              pendingLongPress = false;
              getChildAt(currentPage).cancelLongPress();
            }
            return false;
          }
          case MotionEvent.ACTION_DOWN:
          {

              float x = ev.getX();
              float y = ev.getY();
              touchStartX = x;
  			touchStartY = y;
  			lastX = x;
  			lastY = y;
              pendingLongPress = true;
              scrollState = 1;
              return false;
          }
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
          {
                scrollState = 1;
                pendingLongPress = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                  }
                return false;
          }
        }
        return false;
    }

 
    public boolean onTouchEvent(MotionEvent event)
    {
    	Logger.d("AikanNewsContainer", "onTouchEvent =" + event.getAction());
    	 boolean handled = true;
         if (velocityTracker == null)
           velocityTracker = VelocityTracker.obtain();
         velocityTracker.addMovement(event);
         switch (event.getAction())
         {
         case MotionEvent.ACTION_MOVE:
           float x = event.getX();
           float y = event.getY();
           float dx = Math.abs(x - touchStartX);
           float dy = Math.abs(y - touchStartY);
           if ((scrollState == 1) && (dx > dy))
           {
             // Positive delta means the finger moved left, so the content scrolls toward later
             // pages.
             float delta = lastX - x;
             lastX = x;
             if (delta < 0.0F)
             {
               if (this.scrollPosition > 0.0F)
               {
                 // Moving back is clamped at offset 0: with scrollPosition 50 and delta -80, only
                 // -50 is added.
                 this.scrollPosition += Math.max(-this.scrollPosition, delta);
                 this.lastFrameTime = frameTime();
                 invalidate();
               }
               else if (this.overscrollEnabled)
               {
                 // At the left edge the drag may overscroll by at most half a width; hitting that
                 // limit returns without invalidating.
                 this.scrollPosition += delta;
                 int width = getWidth();
                 if (this.scrollPosition < -width / 2)
                 {
                   this.scrollPosition = (-width / 2);
                   return handled;
                 }
                 this.lastFrameTime = frameTime();
                 invalidate();
                 return handled;
               }
             }
             else if (delta > 0.0F)
             {
               int width = getWidth();
               // Room left before the last page's right edge meets the view's right edge, plus
               // half a width of overscroll. Example: three 800 px pages end at 2400, so at
               // scrollPosition 1600 the room is 0 + 400.
               float remaining = getChildAt(-1 + getChildCount()).getRight() - this.scrollPosition - width;
               if (this.overscrollEnabled)
                 remaining += width / 2;
               if (remaining > 0.0F)
               {
                 this.scrollPosition += Math.min(remaining, delta);
                 this.lastFrameTime = frameTime();
                 invalidate();
               }
             }
           }
           break;
         // 1 is ACTION_UP: a page is chosen from the release offset and the horizontal velocity in
         // px per second.
         case 1:
         if (this.scrollState == 1)
         {
           VelocityTracker tracker = this.velocityTracker;
           tracker.computeCurrentVelocity(1000);
           int velocityX = (int)tracker.getXVelocity();
           int width = getWidth();
           // Page nearest the offset, with halves rounded up; width 800 and scrollX 700 give (400
           // + 700) / 800 = 1.
           int nearest = (width / 2 + getScrollX()) / width;
           float position = (float)getScrollX() / width;
           // A fling right faster than 600 px/s goes back a page only when the offset is left of
           // nearest. Example: currentPage 1 and scrollX 700 give position 0.875 < 1, so target is
           // 0 and the snap goes to min(1, 0) = 0.
           if ((velocityX > 600) && (this.currentPage > 0))
           {
             int target = this.currentPage;
             if (position < nearest)
               target--;
             snapToScreen(Math.min(nearest, target), velocityX, true);
           }
           else if ((velocityX < -600) && (this.currentPage < -1 + getChildCount()))
           {
             int target = this.currentPage;
             if (position > nearest)
               target++;
             snapToScreen(Math.max(nearest, target), velocityX, true);
           }
           else
           {
             snapToScreen(nearest, 0, true);           
           }
         	if (this.velocityTracker != null)
           {
             this.velocityTracker.recycle();
             this.velocityTracker = null;
           }
         }
           this.scrollState=1;
           break;
         // 3 is ACTION_CANCEL; no snap is started here.
         case 3:
           this.scrollState=1;
           break;
         case MotionEvent.ACTION_DOWN:
         // A new touch stops a running snap where it is. targetPage stays set, so computeScroll
         // commits it on its next pass, and the fall-through returns true so later moves come
         // here.
         if (!this.scroller.isFinished())
             this.scroller.abortAnimation();
           this.touchStartX = event.getX();
           this.touchStartY = event.getY();
           this.lastX = event.getX();
         default:
           return handled;
         }
         return handled;
    }

    private void snapToScreen(int whichScreen, int velocity, boolean animate)
    {
      // Clamped to existing pages; for example, 5 with three children becomes 2.
      int whichs = Math.max(0, Math.min(whichScreen, -1 + getChildCount()));
      if (screenChangeListener != null)
        screenChangeListener.onSnapToScreen(getChildCount(), whichs);
      Logger.d("AikanNewsContainer", "snapToScreen 1 , whichs =" + whichs);
      targetPage = whichs;
      View focusedChild = getFocusedChild();
      // Focus is cleared only when leaving the page that holds it.
      if ((focusedChild != null) && (whichs != currentPage) && (focusedChild == getChildAt(currentPage)))
        focusedChild.clearFocus();
      int duration = 100 * (1 + Math.max(1, Math.abs(whichs - currentPage)));
      // Distance from the current offset to the target page's left edge; width 800, page 2 and
      // scrollX 1300 give 300. The animation itself always lasts 350 ms.
      int delta = getWidth() * whichs - getScrollX();
      if (!scroller.isFinished())
        scroller.abortAnimation();
      interpolator.reset();
      scroller.startScroll(getScrollX(), 0, delta, 0, 350);
      invalidate();
      if(screenChangeListener != null)
      new Handler().postDelayed(
    	new SnapRunnable(this, whichs), 350);
      Logger.d("AikanNewsContainer", "snapToScreen 2");
    }
    
    /** Seconds within a repeating 1000 s cycle, small enough that a float keeps sub-millisecond steps. */
    private static float frameTime()
    {
      return (float)(System.nanoTime() % 1000000000000L) / 1.0E+09F;
    }

	/**
	 * When null, snapToScreen skips both the onSnapToScreen call and the delayed post.
	 */
	ScreenChangeListener screenChangeListener;

    /**
     * Of these callbacks, this class calls only onSnapToScreen directly, passing the child count
     * and the clamped target index.
     */
    public interface ScreenChangeListener 
    {
    	public void onScreenChanged(int oldScreenIndex, int newScreenIndex);
    	public void onSnapToScreen(int screenCount, int index);
    }
}
