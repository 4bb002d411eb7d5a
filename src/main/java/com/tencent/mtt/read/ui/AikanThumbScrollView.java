/*
 * Horizontal scroll view with an empty init hook and a static helper that defers a scroll to a
 * later pass of the message loop.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class AikanThumbScrollView extends HorizontalScrollView{

	
	public AikanThumbScrollView(Context context) {
		super(context);
		init(context);
	}

	public AikanThumbScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AikanThumbScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{


	}
	
	public static void postScrollTo(View parentView, View child, int x)
	{
		// new Handler() binds to the calling thread's Looper, so postScrollTo needs a thread that
		// has one, such as the UI thread; the ScrollRunnable runs later, not inline.
		Handler handler = new Handler();
		handler.post(new ScrollRunnable(parentView, child, x));
	}
	

}
