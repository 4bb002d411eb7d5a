package com.tencent.mtt.ui.client.appcenter;

/**
 * Steps the shared scroller once per post. After startScroll the deltas go to scrollBy. After
 * fling the clamped position goes to onScrollChanged.
 */
public class AppCenterView$FlingRunnable implements Runnable {
  private boolean animating;
  private boolean stopped;
  private int startX;
  final AppCenterView view;
  
  public AppCenterView$FlingRunnable(AppCenterView view) {
      this.view = view;
      animating = false;
  }
  
  public void fling(int velocity) {
      if (!view.scroller.isFinished())
        view.scroller.abortAnimation(); 
      // With tension 0 the interpolator no longer passes its target.
      view.interpolator.disableOvershoot();
      stopped = false;
      animating = false;
      int range = view.maxOffset;
      if (view.orientation == 0) {
        // The scroller works in negated scrollOffset, limited to 0..maxOffset on the active axis.
        view.scroller.fling(-view.scrollOffset, 0, velocity, 0, 0, range, 0, 0);
      } else {
        view.scroller.fling(0, -view.scrollOffset, 0, velocity, 0, 0, 0, range);
      }
      view.post(this);
  }
  
  public void startScroll(int startX, int dx) {
      if (!view.scroller.isFinished())
        view.scroller.abortAnimation(); 
      this.startX = startX;
      view.interpolator.disableOvershoot();
      animating = true;
      stopped = false;
      view.scroller.startScroll(startX, 0, dx, 0, 1000);
      view.post(this);
  }
  
  /**
   * Setting stopped prevents run from calling finish again once the scroller has ended.
   */
  public void stop(boolean fixOffset) {
      animating = false;
      stopped = true;
      finish(fixOffset);
  }
  
  private void finish(boolean fixOffset) {
      view.scroller.forceFinished(true);
      if (view.scrollListener != null){
      	  view.scrollListener.onScrollStopped();
      }
  }
  
  @Override
  public void run() {
      if (animating) {
        boolean more = view.scroller.computeScrollOffset();
        int newX = view.scroller.getCurrX();
        // Moves opposite to the scroller: start 0, dx 100, newX 30 gives scrollBy(-30).
        int diff = startX - newX;
        view.scrollBy(diff);
        if (more) {
          startX = newX;
          view.post(this);
        } else {
          finish(true);
          
        }
      } else if (view.scroller.computeScrollOffset()) {
        int oldX = -view.scrollOffset;
        int newX = view.scroller.getCurrX();
        int newY = view.scroller.getCurrY();
        if (view.orientation == 0) {
          int offset = view.clampOffset(newX, view.minOffset, view.maxOffset);
          if (oldX != offset) {
            view.onScrollChanged(offset, 0, oldX, 0);
            view.post(this);
          } else if (offset == newX) {
            view.post(this);
          } else {
            finish(true);
            
          }
        } else {
          int offset = view.clampOffset(newY, view.minOffset, view.maxOffset);
          if (oldX != offset) {
            view.onScrollChanged(0, offset, 0, oldX);
            view.post(this);
          } else if (offset == newY) {
            view.post(this);
          } else {
            finish(true);
            
          }
        }
      } else if (!stopped) {
        // The runnable is not reposted here, so onScrollStopped fires once when a fling ends.
        finish(true);
      }
  }
}
