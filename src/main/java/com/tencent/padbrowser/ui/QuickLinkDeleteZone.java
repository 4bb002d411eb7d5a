/*
 * A delete zone for quick links that plays a six-frame background animation while a drag hovers
 * over it. Entering a drag stores the drag view and sends messages 0 and 1 to the handler.
 * advanceFrame shows the next frame and re-queues message 0 every 60 ms until the last frame, then
 * resets the index. Exit and end of drag cancel both messages and go back to the first frame.
 * setScrollView must be called before initAnimations, which scrolls that view down 15 px and
 * queues message 1.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.ui.draganddrop.DragSource;
import com.tencent.padbrowser.ui.draganddrop.DragView;

public class QuickLinkDeleteZone extends DeleteZone {

    private final static int[] frameIds = { R.drawable.del_bg_f1,
            R.drawable.del_bg_f2, R.drawable.del_bg_f3, R.drawable.del_bg_f4,
            R.drawable.del_bg_f5, R.drawable.del_bg_f6 };
    private int frameIndex = 0;
    DragView dragView = null;
    private ScrollView scrollView;

    Handler handler = new ScrollHandler(this);

    public QuickLinkDeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuickLinkDeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    final void advanceFrame() {
        // Example: after frames 0 to 5 are shown, frameIndex is 6, so this call clears pending
        // message 0 and resets to 0 without showing a frame, ending the cycle.
        if (frameIndex >= frameIds.length) {
            handler.removeMessages(0);
            frameIndex = 0;
        } else {
            setImageResource(frameIds[frameIndex]);
            handler.sendEmptyMessageDelayed(0, 60);
            frameIndex++;
        }
    }

    protected void initAnimations() {
        scrollView.scrollTo(0, scrollView.getScrollY() + 15);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDragEnd() {
        super.onDragEnd();
        resetFrames();
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {
        super.onDragEnter(source, x, y, xOffset, yOffset, dragView, dragInfo);
        this.dragView = dragView;
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {
        super.onDragExit(source, x, y, xOffset, yOffset, dragView, dragInfo);
        resetFrames();
    }

    private void resetFrames() {
        // Both message kinds are cleared, so no queued frame or message 1 runs after the drag
        // leaves or ends.
        handler.removeMessages(0);
        handler.removeMessages(1);
        frameIndex = 0;
        setImageResource(frameIds[0]);
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {
        super.onDragOver(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        super.onDragStart(source, info, dragAction);
    }

    @Override
    public void onDragComplete(DragSource source, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {
        super.onDragComplete(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

}
