/*
 * Returns true for every touch event, consuming each touch on the view it is attached to.
 */
package com.tencent.pad.qq.apps.music;

import android.view.MotionEvent;
import android.view.View;

class MusicTouchBlocker implements View.OnTouchListener {
    final MusicBasicUI ui;

    MusicTouchBlocker(MusicBasicUI aBasicUI)
    {
        this.ui = aBasicUI;
    }

    @Override
    public boolean onTouch(View view, MotionEvent mEvent)
    {
        return true;
    }
}
