/*
 * Keeps its own ordered list of children next to the view hierarchy, and removes a child either
 * after a fade-out or at once, running a callback the caller supplies. Both removal paths use the
 * callback and tempView fields as a single slot: while either is set, a new request is only logged
 * and dropped. The immediate path runs the callback and frees the slot itself. The fade path only
 * fills the slot and starts an AlphaAnimation with an AnimationEndListener attached, so the slot
 * stays taken until something else clears it.
 */
package com.tencent.padbrowser.engine.tab;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.tencent.padbrowser.common.utils.Logger;

import java.util.ArrayList;

public class CustomTabAnimationLinearLayout extends LinearLayout {

    static final String TAG = CustomTabAnimationLinearLayout.class.getSimpleName();
    View    tempView;
    Runnable callback;
    /**
     * Mirrors the children added and removed through the two overrides below, so
     * removeViewWithAnim can find the last child by position.
     */
    ArrayList children = new ArrayList();

    @Override
    public void addView(View child, int index) {
        children.add(index < 0 ? children.size() : index, child);
        super.addView(child, index);
    }

    @Override
    public void removeView(View view) {
        children.remove(view);
        super.removeView(view);
    }

    Handler handler = new TabAnimationHandler(this);

    public CustomTabAnimationLinearLayout(Context context) {
        this(context, null);
    }

    public CustomTabAnimationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public void removeViewWithAnim(View view, Runnable callback) {
        Logger.log(TAG, "removeViewWithAnim:" + view);
        if (null == this.callback && tempView == null) {
            this.callback = callback;
            tempView = view;
            int childCount = children.size();
            // Needs at least one child: with none, childCount - 1 is -1 and get throws. The fade
            // is slower when the last child starts inside the visible width. For example, left 600
            // in an 800-pixel-wide layout gives 200 ms, while left 900 gives 100 ms.
            int left = ((View) children.get(childCount - 1)).getLeft();
            int width = this.getWidth();
            AlphaAnimation aa = new AlphaAnimation(1, 0f);
            if (left < width) {
                aa.setDuration(200);
            } else {
                aa.setDuration(100);
            }
            aa.setAnimationListener(new AnimationEndListener(this));

            Logger.log(TAG, "start alpha anim.");
            view.startAnimation(aa);
        } else {
            Logger.log(TAG, "mCallback != null :" + (null != this.callback) + " tempView != null :" + (tempView != null));
        }
    }

    public void removeViewImmediately(View view, Runnable callback) {
        if (null == this.callback && tempView == null) {
            this.callback = callback;
            tempView = view;
            // Removes the view, then runs the callback, which must not be null, then frees the
            // slot so a later removal is accepted.
            this.removeView(tempView);
            this.callback.run();
            tempView = null;
            this.callback = null;
        } else {
            Logger.log(TAG, "mCallback != null :" + (null != this.callback) + " tempView != null :" + (tempView != null));
        }
    }
}
