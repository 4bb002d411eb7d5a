/*
 * Finishes the content zoom started by AikanContentManager.show: when the overlay animation ends,
 * it restores the overlay's full layout, shows the container again and hides the overlay.
 */
package com.tencent.padplugins.aikan.engine.page;

import android.view.View;
import android.view.animation.Animation;

class AikanContentAnimationListener implements Animation.AnimationListener {

  final AikanContentManager manager;

  AikanContentAnimationListener(AikanContentManager manager) {
    this.manager = manager;
  }

  @Override
  public void onAnimationEnd(Animation animation) {

    // 每次动画完毕之后将布局恢复为原始坐标
    manager.resetLayout();
    manager.container.setVisibility(View.VISIBLE);
    manager.overlayView.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
