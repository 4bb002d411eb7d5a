/*
 * Eases animation progress out with an overshoot: the curve starts at 0, rises past 1, then
 * settles at 1.
 */
package com.tencent.padbrowser.ui;

import android.view.animation.Interpolator;

class BackOutInterpolator implements Interpolator {
    private float tension;

    public BackOutInterpolator() {
        tension = 1.3F;
    }

    public void resetTension() {
        tension = 0.0F;
    }

    /**
     * With tension 1.3, f=0.8 gives (2.3*-0.2+1.3)*0.04+1 = 1.0336; after resetTension the curve
     * is (f-1)^3+1, which never passes 1.
     */
    public float getInterpolation(float f) {
        return ((1.0f + tension) * (f - 1.0f) + tension)
                * ((f - 1.0f) * (f - 1.0f)) + 1.0f;
    }
}
