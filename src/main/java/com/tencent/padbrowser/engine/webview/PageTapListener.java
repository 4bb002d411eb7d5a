/*
 * Turns single taps on an MttWebView into paging when the view's multiTouch flag is set, comparing
 * the tap's y position against half of AppEngine's screen height. The other gesture callbacks do
 * nothing, and every callback that returns a value returns false, so no gesture is reported as
 * consumed.
 */
package com.tencent.padbrowser.engine.webview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.padbrowser.engine.AppEngine;

class PageTapListener
    implements GestureDetector.OnGestureListener
{

    PageTapListener(MttWebView mttwebview)
    {
        webView = mttwebview;
    }

    @Override
    public boolean onDown(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionevent)
    {
    }

    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionevent)
    {
    }

    /**
     * The half-height split uses integer division: with a screen height of 800 the split is 400,
     * so y 400.5 pages down and y 400 pages up.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        // Tapping the lower half of the screen pages down, the upper half pages up
        if(webView.multiTouch)
            if(motionevent.getY() > AppEngine.getInstance().getScreenHeight() / 2)
                webView.pageDown(false);
            else
                webView.pageUp(false);
        return false;
    }

    final MttWebView webView;
}
