/*
 * Shows one software's details as a vertical stack of render objects built from a task result
 * whose id matches the pending id. The stack holds info, then screenshots, then description.
 * layout gives each object its top from the running sum of heights and computes contentHeight.
 * draw paints the objects shifted by scrollOffset, which stays between height - contentHeight and
 * 0, and then the scrollbar. dispatchTouch turns a vertical move of more than 15 pixels into a
 * drag that calls scrollBy, and on release flings through AppCenterView's FlingRunnable; otherwise
 * the event goes to the visible objects. A DetailPageHandler sets the scrollbar alpha to 0 500 ms
 * after onScrollStopped.
 */
package com.tencent.mtt.ui.client.appcenter.page;

import com.tencent.padbrowser.R;
import MTT.ACData;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.tencent.mtt.core.platform.QRect;
import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.mtt.ui.client.appcenter.AppCenterScrollListener;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderButton;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderObject;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderSoftwarDescrption;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderSoftwarInfo;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderSoftwarPicture;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.ArrayList;
import java.util.Vector;

public class AppCenterSoftwareDetailPage extends AppCenterBasePage implements AppCenterScrollListener {

  /**
   * Package-private so DetailPageHandler can reach it. Alpha is 0 at start, 255 once a drag
   * begins, and back to 0 when the handler runs.
   */
  Drawable scrollbar;

  /**
   * 0 while not dragging, 1 once a move has passed the 15-pixel threshold.
   */
  private byte dragState;

  /**
   * Y of the last down event or last applied drag step; drag deltas are measured from it.
   */
  private float lastTouchY;

  /**
   * Sum of object heights, set by layout. Dragging and the scrollbar are active only when it
   * exceeds height.
   */
  private int contentHeight;
  
  /**
   * Width in pixels of the scrollbar strip drawn at the right edge.
   */
  private int scrollbarWidth;

  /**
   * Filled by recordPicture with the whole content at unscrolled positions.
   */
  private Picture picture;

  /**
   * Order is top-to-bottom stacking order for layout, draw and hit-testing.
   */
  private Vector renderObjects;

  /**
   * Obtained lazily on the first event of a gesture and recycled on up or cancel.
   */
  private VelocityTracker velocityTracker;

  /**
   * Created on the first layout call and reused afterwards.
   */
  private AppCenterView.FlingRunnable flingRunnable;

  /**
   * Zero or negative; objects are drawn at their top plus this value. scrollBy clamps it, and
   * onScrolled sets it to -t.
   */
  private int scrollOffset;
  
  /**
   * Button of the info object that last consumed a touch; it is unpressed when a drag starts.
   */
  private ClientRenderButton pressedButton;
  
  /**
   * 0 normal, 1 when the screenshot object has taken the gesture (the page's drag handling is
   * skipped), 2 while the page is dragging (objects get no events). Cleared on up or cancel in the
   * normal branch or by resetTouchState.
   */
  private byte touchState = 0;

  /**
   * Package-private so DetailPageHandler can request a redraw.
   */
  AppCenterView appView;

  /**
   * Null until detail data has been applied; isEmpty depends on it.
   */
  public String softwareId = null;
  
  /**
   * Only task results carrying this id are applied.
   */
  private String pendingId = null;
  
  private Handler handler = new DetailPageHandler(this);

  /**
   * Reads the scrollbar width and drawable from resources and starts the scrollbar invisible.
   */
  public AppCenterSoftwareDetailPage(AppCenterView view, String url) {
    super();
    this.url = url;
    this.appView = view;
    picture = new Picture();
    renderObjects = new Vector();
    scrollbarWidth = AppEngine.getInstance().getContext().getResources()
        .getDimensionPixelSize(R.dimen.appcenter_scrollbar_offset);
    scrollbar = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.scrollbar_vertical);
    scrollbar.setAlpha(0);
  }
  
  /**
   * Every event is fed to the velocity tracker first. Unless the screenshot object owns the
   * gesture, the page runs its own drag logic, then hit-tests objects only while no drag is in
   * progress. Returns true only when a visible object other than the screenshot one consumes the
   * event, or when a drag start unpresses a button.
   */
  public boolean dispatchTouch(MotionEvent event, int scrollOffset) {
    
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    
    if (touchState != 1) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          lastTouchY = event.getY();
          dragState = 0;
          break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
          if (dragState == 1) {
            VelocityTracker tracker = velocityTracker;
            // Units of 1000 give the velocity in pixels per second; the view receives the current
            // offset and range before the negated velocity is flung.
            tracker.computeCurrentVelocity(1000);
            int dy = (int) tracker.getYVelocity();
            appView.setScrollBounds(this.scrollOffset, this.height, contentHeight);
            flingRunnable.fling(-dy);
          }
          boolean dragged = dragState == 1;
          dragState = 0;
          touchState = 0;
          if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
          }
          // A release that ends a drag is not delivered to the objects as a tap.
          if (dragged) {
            return false;
          }
          break;
        }
        case MotionEvent.ACTION_MOVE: {
          // When content fits the page, moves never start a drag and fall through to the objects.
          if (contentHeight > height) {
            if (dragState == 0) {
              float dy = event.getY() - lastTouchY;
              // Example: down at y=100, a move to 110 gives dy=10 and still goes to the objects; a
              // move to 120 starts the drag and resets lastTouchY to 120, so the slop distance is
              // not scrolled.
              if (Math.abs(dy) > 15) {
                hideScrollbar();
                lastTouchY = event.getY();
                dragState = 1;
                touchState = 2;
                appView.setScrollListener(this,(byte) 1);
                // Unpresses a button that the down event pressed and consumes this move, so the
                // drag cannot end as a tap on it.
                if (pressedButton != null && pressedButton.isPressed()) {
                  pressedButton.setPressed(false);
                  return true;
                }
              }
            } else if (dragState == 1) {
              // A finger moving up gives a positive value, and scrollBy subtracts it, moving the
              // content up. Example: lastTouchY 200, now 180, gives dy 20 and scrollOffset goes
              // from 0 to -20 if there is room. The int cast drops fractions, and lastTouchY
              // advances only on a whole-pixel step, so sub-pixel moves accumulate.
              float offsetY = lastTouchY - event.getY();
              int dy = (int) offsetY;
              if (Math.abs(dy) > 0) {
                scrollBy(dy);
                lastTouchY = event.getY();
              }
            }
          }
          break;
        }
      }
    }
    
    // When the screenshot object owns the gesture the switch is skipped, so the tracker is
    // released here; touchState stays 1 until resetTouchState.
    if (touchState == 1 && (event.getAction() == MotionEvent.ACTION_UP
        || event.getAction() == MotionEvent.ACTION_CANCEL)) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
    
    // Hit-testing uses this page's own scroll position, not the passed offset
    if (dragState == 0 && touchState != 2 && renderObjects != null) {
      // Sum of heights of the objects before the current one, passed to onTouchEvent together with
      // the page's offset.
      int yOffset = 0;
      for (int i = 0; i < renderObjects.size(); i++) {
        ClientRenderObject object = (ClientRenderObject) renderObjects.get(i);
        // Skips objects lying wholly above the viewport and stops at the first one whose top is
        // below its bottom. Example: scrollOffset -300, top 100, height 150 gives a bottom of -50,
        // so the object is skipped while yOffset still grows.
        if (object.top + this.scrollOffset + object.getHeight() >= 0) {
          if (object.top + this.scrollOffset <= height) {
            if (object.onTouchEvent(event, this.scrollOffset, yOffset)) {
              // An info object records its button, or null, for unpressing on drag. A screenshot
              // object takes the rest of the gesture through touchState 1, and the method returns
              // false for it.
              if (object instanceof ClientRenderSoftwarInfo) {
                ClientRenderSoftwarInfo si = ((ClientRenderSoftwarInfo)object);
                if (si.getButton() != null) {
                  pressedButton = si.getButton();
                } else {
                  pressedButton = null;
                }
              } else if (object instanceof ClientRenderSoftwarPicture) {
                touchState = 1;
                return false;
              }
              return true;
            }
          } else {
            break;
          }
        }
        yOffset += object.getHeight();
      }
    }
    return false;
  }
  
  /**
   * Lets the page's own drag handling and hit-testing run again after the screenshot object held
   * the gesture.
   */
  public void resetTouchState() {
    
    touchState = 0;
  }

  @Override
  public void onRenderAdded(ClientRenderObject object) {
    
  }

  @Override
  public void onRenderRemoved() {
    
  }

  /**
   * Scrolls back to the top before laying out again.
   */
  @Override
  public void onRenderRefreshed() {
    scrollOffset = 0;
    layout();
  }

  /**
   * Returns 0 when there are no objects.
   */
  public int computeContentHeight() {
    
    int contentHeight = 0;
    if (renderObjects != null) {
      for (int i = 0; i < renderObjects.size(); i++) {
        contentHeight += ((ClientRenderObject) renderObjects.get(i)).getHeight();
      }
    }
    return contentHeight;
  }

  public void addRenderObject(ClientRenderObject object) {

    renderObjects.add(object);
  }
  
  /**
   * Example: heights 200, 300 and 400 give tops 0, 200 and 500 and a contentHeight of 900. Each
   * object gets the current size before its own layout, and screenshot objects are bound to the
   * view and page on every pass.
   */
  @Override
  public void layout() {
    if (flingRunnable == null) {
      flingRunnable = new AppCenterView.FlingRunnable(appView);
    }
    if (renderObjects != null) {
      int yPosition = 0;
      for (int i = 0; i < renderObjects.size(); i++) {
        ClientRenderObject object = (ClientRenderObject) renderObjects.get(i);
        object.top = yPosition;
        if (object instanceof ClientRenderSoftwarPicture) {
          ((ClientRenderSoftwarPicture)object).bindPage(appView, this);
        }
        object.setWidth(width, height);
        object.layout();
        yPosition += object.getHeight();
      }
    }
    contentHeight = computeContentHeight();
  }

  /**
   * The background covers only the content height; the scrollbar is drawn last, over the objects.
   */
  @Override
  public void draw(Canvas canvas) {
    
    if (renderObjects != null) {
      int yPosition = 0;
      GraphicsContextImpl context = new GraphicsContextImpl(canvas);
      context.setColor(0xffededed);
      context.drawRect(new QRect(0, 0, width, contentHeight), true);
      for (int i = 0; i < renderObjects.size(); i++) {
        ClientRenderObject object = (ClientRenderObject) renderObjects.get(i);
        object.draw(context, yPosition + scrollOffset);
        yPosition += object.getHeight();
      }
    }
    drawScrollbar(canvas);
  }
  
  /**
   * The bar length is proportional to the visible fraction. Example: height 600 and content 1800
   * give a bar of 200; at offset -600 the top is 400*(-600)/(-1200)=200, and at -1200 it is 400,
   * which is the bottom. The guard also keeps both divisions away from zero.
   */
  private void drawScrollbar(Canvas canvas) {
    if (contentHeight > height) {
      int barHeight = height * height / contentHeight;
      int barTop = (height - barHeight) * scrollOffset / (height - contentHeight);
      scrollbar.setBounds(width - scrollbarWidth, barTop,
          width, barTop + barHeight);
      scrollbar.draw(canvas);
    }    
  }
  
  // Cancels a pending fade-out and makes the scrollbar fully visible
  private void hideScrollbar() {
    handler.removeMessages(1);
    scrollbar.setAlpha(255);
  }

  private void scheduleScrollbarHide() {
    handler.sendEmptyMessageDelayed(1, 500);
  }
  
  /**
   * Records at offset 0 onto a picture at least one page tall, and calls release on each
   * screenshot object before drawing it.
   */
  public void recordPicture() {
    if (picture != null && renderObjects != null) {
      int yPosition = 0;
      int totalHeight = contentHeight;
      if (contentHeight < height) {
        totalHeight = height;
      }
      Canvas canvas = picture.beginRecording(width, totalHeight);
      GraphicsContextImpl context = new GraphicsContextImpl(canvas);
      context.setColor(0xffededed);
      context.drawRect(new QRect(0, 0, width, totalHeight), true);
      for (int i = 0; i < renderObjects.size(); i++) {
        ClientRenderObject object = (ClientRenderObject) renderObjects.get(i);
        if (object instanceof ClientRenderSoftwarPicture) {
          ((ClientRenderSoftwarPicture)object).release();
        }
        object.draw(context, yPosition);
        yPosition += object.getHeight();
      }
      picture.endRecording();
    }
  }
  
  /**
   * Clamps scrollOffset to between height - contentHeight and 0 and redraws only if it changed.
   * Example: height 600, content 1000, offset -350, dy 100 would give -450, so dy becomes 50 and
   * the offset stops at -400. Offset -20 with dy -50 would pass 0, so dy becomes -20 and the
   * offset ends at 0.
   */
  public void scrollBy(int dy) {
    if (scrollOffset - dy > 0) {
      dy = scrollOffset;
    } else if (scrollOffset - dy < height - contentHeight) {
      dy = scrollOffset - (height - contentHeight);
    }
    if (Math.abs(dy) > 0) {
      scrollOffset -= dy;
      appView.redraw();
    }
  }

  /**
   * The view's vertical position t is stored negated, and only when the content is scrollable; the
   * return value tells whether it was taken.
   */
  @Override
  public boolean onScrolled(int l, int t, int oldl, int oldt) {

    if (contentHeight > height) {
      scrollOffset = -t;
      return true;
    }
    return false;
  }

  /**
   * The hide is cancelled again by hideScrollbar if a new drag starts within 500 ms.
   */
  @Override
  public void onScrollStopped() {
    
    scheduleScrollbarHide();
  }
  
  /**
   * Results for other ids are ignored entirely, including the animation reset.
   */
  @Override
  public void onTaskResult(String id, ACData data) {
    
    if (pendingId != null && pendingId.equals(id)) {
      applyDetailData(id, data);
      appView.resetAnimation(id);
    }
  }
  
  @Override
  public void onTaskUpdate(String id) {
    
    appView.resetAnimationState(id);
  }
  
  /**
   * Nothing happens when softDetail is null. Otherwise info, screenshots and description are
   * appended in that order after any existing objects. A null or empty rating is skipped; a non-numeric one makes parseFloat throw
   * NumberFormatException.
   */
  private void applyDetailData(String id, ACData data) {
    
    if (data.softDetailRsp.softDetail != null) {
      softwareId = data.softDetailRsp.softDetail.id;
      ClientRenderSoftwarInfo info = new ClientRenderSoftwarInfo();
      info.title = data.softDetailRsp.softDetail.name;
      name = info.title;
      info.imageUrl = data.softDetailRsp.softDetail.icon;
      if (data.softDetailRsp.softDetail.rating != null && data.softDetailRsp.softDetail.rating.trim().length() > 0)
        info.rating = Float.parseFloat(data.softDetailRsp.softDetail.rating);
      info.setSize(data.softDetailRsp.softDetail.size);
      info.setDownloadInfo(data.softDetailRsp.softDetail.downloadURL, softwareId);
      info.status = data.softDetailRsp.softDetail.status;
      info.setDeveloper(data.softDetailRsp.softDetail.author);
      info.setReleaseDate(data.softDetailRsp.softDetail.updateTime);
      info.setCompany(data.softDetailRsp.softDetail.company);
      info.setAgeLimit(data.softDetailRsp.softDetail.ageLimit);
      info.setCategory(data.softDetailRsp.softDetail.cate);
      info.showActions = data.softDetailRsp.softDetail.showActions;
      ClientRenderSoftwarPicture pictures = new ClientRenderSoftwarPicture();
      // Takes the page's view as it is at the moment the data arrives.
      pictures.view = this.view;
      ArrayList clips = data.softDetailRsp.softDetail.images;
      for (int i = 0; i < clips.size(); i++) {
        pictures.addPicture((String) clips.get(i));
      }
      ClientRenderSoftwarDescrption description = new ClientRenderSoftwarDescrption();
      description.setText(data.softDetailRsp.softDetail.detail);
      
      // Appended after any existing objects, and layout then recomputes every top and
      // contentHeight before the redraw.
      addRenderObject(info);
      addRenderObject(pictures);
      addRenderObject(description);
      layout();
      appView.scheduleRedraw();
      appView.postRefresh();
    }
  }
  
  /**
   * True until a detail result has been applied.
   */
  public boolean isEmpty() {

    return softwareId == null;
  }

  /**
   * Must be set before the matching result arrives, or onTaskResult drops it.
   */
  public void setPendingId(String id) {
    
    pendingId = id;
  }
  
  /**
   * Passes the new size to existing objects without re-laying out; tops and contentHeight change
   * only on the next layout.
   */
  @Override
  public void setSize(int width, int height) {
    
    super.setSize(width, height);
    if (renderObjects != null) {
      for (int i = 0; i < renderObjects.size(); i++) {
        ClientRenderObject object = (ClientRenderObject) renderObjects.get(i);
        object.setWidth(width, height);
      }
    }
  }
}
