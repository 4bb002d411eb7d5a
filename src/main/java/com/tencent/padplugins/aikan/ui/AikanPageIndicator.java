/*
 * Row of page dots that shows the selected page and lets the user pick one by touch. Dots are
 * drawn half a dot width apart; the selected page is always drawn, while other pages are drawn
 * only at even indices. The page count is read once from the AikanPageManager at construction. A
 * touch maps its x to a page index and reports that index, with the dot's approximate screen x, to
 * every registered IndicatorPageChangeListener, adding a selection call on release.
 * AikanPageScroller can also push the current page in through onPageChanged.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padplugins.aikan.engine.IndicatorPageChangeListener;
import com.tencent.padplugins.aikan.engine.page.AikanPageManager;

import java.util.Iterator;
import java.util.LinkedList;

public class AikanPageIndicator extends View implements AikanPageScroller.PageChangeListener {

    private Bitmap normalDot;

    private Bitmap selectedDot;

    private int pageCount;

    private int selectedIndex = 0;

    private Context context;
    private Paint mPaint;

    private int dotWidth;
    private int dotHeight;

    private int mLeft = 0;

    /**
     * Holds IndicatorPageChangeListener instances, notified in insertion order.
     */
    private LinkedList mListeners = new LinkedList();
    
    private AikanPageManager pageManager;

    private float mX;

    private boolean isMoved = false;

    public AikanPageIndicator(Context c, AikanPageManager pm) {
        super(c);

        context = c;
        pageManager = pm;
        
        pageCount = pageManager.getPageCount();

        initPaint();
        loadDotImage();
        
        invalidate();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    private void loadDotImage() {
        Resources r = context.getResources();

        normalDot = BitmapFactory.decodeResource(r, R.drawable.dot1);
        selectedDot = BitmapFactory.decodeResource(r, R.drawable.dot2);
        
        dotWidth = normalDot.getWidth();
        dotHeight = selectedDot.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = 0;

        for (int i = 0; i < pageCount; i++) {
            if (selectedIndex == i) {
                canvas.drawBitmap(selectedDot, left, 0, mPaint);
            } else if(i%2 == 0){
                canvas.drawBitmap(normalDot, left, 0, mPaint);
            }

            // Half-dot step: with dotWidth 20, dot i starts at x 10 * i and overlaps its
            // neighbour.
            left += (dotWidth / 2);
        }
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.log("fzz","onMeasure");
        // Half a dot per page plus one full dot covers the last dot's full width: 10 pages with
        // dotWidth 20 give 10 * 10 + 20 = 120.
        int width = (dotWidth/2)*pageCount + dotWidth;
        int height = dotHeight;
        
        setMeasuredDimension(width, height);
        
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        mLeft = rect.left;
        
        // A zero left edge is taken to mean the view is not placed yet, so the left is estimated
        // as if centred on screen: screen width 1280 and width 120 give 580.
        if(mLeft == 0){
            mLeft = Math.abs(AppEngine.getInstance().getScreenWidth() - width)/2;
        }
        Logger.log("fzz", "mLeft = " + mLeft + "|width:" + width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        mX = event.getX();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isMoved = true;

            // The highlighted dot follows the finger at once; listeners receive the dot's
            // approximate screen x, mLeft plus its centre.
            selectedIndex = indexAt((int) mX);

            if(mListeners.size() > 0){
                for (Iterator i = mListeners.iterator(); i.hasNext();) {
                    IndicatorPageChangeListener listener = (IndicatorPageChangeListener) i.next();
                    listener.onPageScrolled(selectedIndex, mLeft +pageCenterX(selectedIndex) );
                }
            }
            
            invalidate();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            selectedIndex = indexAt((int) mX);
            
            for (Iterator i = mListeners.iterator(); i.hasNext();) {
                IndicatorPageChangeListener listener = (IndicatorPageChangeListener) i.next();
                listener.onPageScrolled(selectedIndex, mLeft +pageCenterX(selectedIndex));
            }
            
            isMoved = true;
            invalidate();

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isMoved = false;

            // Release or cancel repeats the position report and then confirms the selection to
            // every listener.
            for (Iterator i = mListeners.iterator(); i.hasNext();) {
                IndicatorPageChangeListener listener = (IndicatorPageChangeListener) i.next();
                listener.onPageScrolled(selectedIndex, mLeft +pageCenterX(selectedIndex));
                listener.onPageSelected(selectedIndex);                
            }
            
            invalidate();
        }

        return true;

    }

    private int indexAt(int x) {

        // Integer division by the dot step, then clamped: dotWidth 20 and x 35 give 3; an x past
        // the last dot gives pageCount - 1.
        int offsetX = x/(dotWidth/2);
        
        if(offsetX < 0){
            offsetX =0;
        }
        
        if(offsetX > pageCount -1){
            offsetX = pageCount -1 ;
        }
        
        return offsetX;
    }
    
    private int pageCenterX(int index){
        // Centre of a dot under the half-dot spacing: dotWidth 20 and index 3 give 10 * 4 = 40.
        return dotWidth/2*(index+1);
    }
    
    public void addListener(IndicatorPageChangeListener listener){
        mListeners.add(listener);
    }

    @Override
    public void onPageChanged(int currentPage) {
        // Keeps the highlighted dot in step with page changes made elsewhere, without notifying
        // the listeners.
        selectedIndex = currentPage;
        invalidate();
    }
}
