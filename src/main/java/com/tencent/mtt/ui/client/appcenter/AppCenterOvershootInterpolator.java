/*
 * Overshoot easing for the view's Scroller. With tension 1.3, t = 0.5 gives 1.0375, which is above
 * 1; tension 0 gives a plain cubic ease-out.
 */
package com.tencent.mtt.ui.client.appcenter;

import android.view.animation.Interpolator;

class AppCenterOvershootInterpolator implements Interpolator {
  private float tension;
  
  public AppCenterOvershootInterpolator() {
      this.tension = 1.3f;
  }
  
  public void disableOvershoot() {
      tension = 0;
  }
  
  @Override
  public float getInterpolation(float t) {
      t -= 1.0f;
      return (t * (tension + 1) + tension) * (t * t) + 1.0f;
  }
}
