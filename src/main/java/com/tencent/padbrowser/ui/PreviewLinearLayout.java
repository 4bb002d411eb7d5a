/*
 * Stacks its children in one horizontally centered column and animates cards that move. onLayout
 * gives each child its measured size. A child whose hit rect is still empty, meaning it was never
 * laid out, is placed at once; one already placed slides to its new slot through the LineAnimate
 * for its index over 150 ms.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.padbrowser.R;

public class PreviewLinearLayout extends LinearLayout {

	private LineAnimate[] animates;
	/**
	 * Sixteen animators are built, one per index, so a layout pass expects at most 16
	 * already-placed children; PreviewView hides its add button at 16 tabs.
	 */
	private static int animateCount = 16;
	private int itemWidth ;
	private Resources resources;
	private Context context;

	public PreviewLinearLayout(Context context) {
		super(context);
		this.context = context;
		initAnimates() ;
		
	}

	public PreviewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAnimates() ;
		
	}

	public PreviewLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAnimates() ;
	}
	
	private void initAnimates(){
		this.resources = context.getResources();
		this.itemWidth = this.resources.getDimensionPixelSize(R.dimen.preview_item_width_height);
		animates = new LineAnimate[animateCount];
		for (int i = 0; i < animateCount; i++) {
			LineAnimate am = new LineAnimate(this);
			animates[i] = am;
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		Rect r2 = new Rect();
		int y = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.getHitRect(r2);
			// Every row gets the same left edge: half the width minus half the item width minus 4
			// px. Example: width 400 and item width 200 give 96.
			int left = this.getWidth()/2-this.itemWidth/2-4;
			int right = left + child.getMeasuredWidth();
			int bottom = y + child.getMeasuredHeight();

			if (r2.isEmpty())
				child.layout(left, y, right, bottom);
			else {
				r2.set(left, y, right, bottom);
				animates[i].animateTo(child, r2, 150);
			}
			y += child.getMeasuredHeight();
		}
	}
}
