package com.tencent.padplugins.aikan.engine.page;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.data.AikanItemData;
import com.tencent.padplugins.aikan.ui.AikanNewViewer;

/**
 * Singleton that opens an item's content view over the news flow with a zoom animation. init must
 * run first: it stores the flow view as container, finds contentContainer inside it and keeps the
 * overlay view. show hides the container, pins the overlay to the tapped cell's rectangle, scales
 * it up and places the reused viewer into contentContainer. When the scale ends,
 * AikanContentAnimationListener resets the overlay to full size, shows the container and hides the
 * overlay.
 */
public class AikanContentManager {

  private static AikanContentManager instance;

  private AikanContentManager() {
  }

  public static AikanContentManager getInstance() {
    if (instance == null) {
      instance = new AikanContentManager();
    }
    return instance;
  }

  private AikanNewViewer viewer;
  View overlayView;

  ViewGroup container;
  private ViewGroup contentContainer;

  private ScaleAnimation enterAnimation;
  private ScaleAnimation restoreAnimation;
  private Animation.AnimationListener enterListener = new AikanContentAnimationListener(this);
  private Animation.AnimationListener exitListener = new AikanContentExitListener(this);

  public void init(ViewGroup newsFlowView, ViewGroup container_source, View overlayView_source) {

    container = newsFlowView;

    contentContainer = (ViewGroup) container.findViewById(R.id.aikan_content_container);
    overlayView = overlayView_source;
  }

  /**
   * 设置animations， 加载viewp到contentContainer视图中
   */

  public void show(Context context, AikanItemData data, Rect rect) {
    container.setVisibility(View.GONE);
    overlayView.setVisibility(View.VISIBLE);
    contentContainer.removeAllViews();

    startEnterAnimation(rect);
    playEnterAnimation();

    // 重用不用每次都新建一个View
    if (viewer == null) {
      viewer = new AikanNewViewer(context, data);
    } else {
      viewer.showItem(data);
    }

    contentContainer.addView(viewer);
  }


  public void hide() {
    contentContainer.removeAllViews();
    container.setVisibility(View.GONE);
    overlayView.setVisibility(View.GONE);
  }

  /**
   * 更新所显示的内容
   */

  public void updateText(String str) {
    // viewer exists only after a first show, so calling this earlier throws.
    viewer.refreshView(str);
  }

  private void startEnterAnimation(Rect sourceRect) {
    applyRectLayout(sourceRect);
    // Start scales compare the rect to a 1280x752 area, the same size resetLayout restores. For
    // example, a 320x188 cell gives 0.25 on both axes. The enter scale instead grows from the
    // overlay's own size to five times, about its centre.
    float startScaleX = sourceRect.width() / 1280f;
    float endScaleX = 5;
    float endScaleY = 5;
    float startScaleY = sourceRect.height() / 752f;
    enterAnimation = new ScaleAnimation(1, endScaleX, 1, endScaleY, Animation.RELATIVE_TO_SELF,
        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    restoreAnimation = new ScaleAnimation(1, startScaleX, 1, startScaleY, Animation.RELATIVE_TO_SELF,
        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    enterAnimation.setDuration(500);
    restoreAnimation.setDuration(500);
  }


  private void playEnterAnimation() {


    overlayView.startAnimation(enterAnimation);

    enterAnimation.setAnimationListener(enterListener);
  }



  /**
   * Requires overlayView's parent to be a RelativeLayout. Margins and size copy the rect, which
   * AikanCellView supplies in global screen coordinates.
   */
  private void applyRectLayout(Rect rect) {

    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) overlayView.getLayoutParams();

    params.leftMargin = rect.left;
    params.topMargin = rect.top;

    params.width = rect.width();
    params.height = rect.height();

    overlayView.setLayoutParams(params);
  }


  /**
   * Undoes applyRectLayout by restoring the full 1280x752 size at the origin. The enter listener
   * calls this when the animation ends.
   */
  final void resetLayout() {

    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) overlayView.getLayoutParams();

    params.leftMargin = 0;
    params.topMargin = 0;

    params.width = 1280;
    params.height = 752;

    overlayView.setLayoutParams(params);
  }

  /**
   * Ignored until show has created a viewer.
   */
  public void onOrientationChanged(int orientation) {
    if (viewer != null) {
      Logger.log("feng", "在 contentmanager中变化方向 "+orientation);
      viewer.onScreenOrientationChanged(orientation);
    }
  }
}
