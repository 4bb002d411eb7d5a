/*
 * A HorizontalScrollView that reports its current scroll offsets to an optional observer each time
 * the framework calls computeScroll, which happens while the view draws and while a fling or
 * smooth scroll is animating.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MttHorizontalScrollView extends HorizontalScrollView {

	private ScrollViewObserver observer;
	
	public MttHorizontalScrollView(Context context) {
		super(context);
	}

	public MttHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MttHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public void setObserver(ScrollViewObserver observer) {
		this.observer = observer;
	}
	
	@Override
	public void computeScroll() {
		if( this.observer != null) {
			// Reports before the superclass advances any running scroll animation, so the offsets
			// given are those in place before this step.
			this.observer.onScrollChanged( getScrollX(), getScrollY() );
		}
		super.computeScroll();
	}
	
}
