package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.padbrowser.ui.widget.StartpageScreenIndicator;

/**
 * The start page pager: quick links on page 0, hot links on page 1. The screen indicator follows
 * the scroll.
 */
public class HomeWorkspace extends ScrollerManager {
	private StartpageScreenIndicator screenIndicator;

	public HomeWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenIndicator(StartpageScreenIndicator indicator) {
		screenIndicator = indicator;
		indicator.setPageCount(getChildCount());
	}

	/**
	 * Jumps to the page without animation. Before the first layout the jump happens at the first
	 * measure.
	 */
	public void setCurrentPage(int page) {
		currentPage = page;
		scrollTo(page * getWidth(), 0);
	}

	/**
	 * Inside the start page's scroll view the height is unbounded, so the pager takes the height of
	 * its tallest page and every row of tiles can be scrolled to.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (screenIndicator != null && getWidth() > 0 && getChildCount() > 0) {
			screenIndicator.setScrollProgress(getScrollX() / (float) (getWidth() * getChildCount()));
		}
	}
}
