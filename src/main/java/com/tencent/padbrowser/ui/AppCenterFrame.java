/*
 * FrameLayout holding a context, an untyped item map and a current-view slot; only the
 * one-argument constructor stores the context, while the two-argument one leaves it null.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public class AppCenterFrame extends FrameLayout{
	
	private Context context;
	private HashMap items = new HashMap();
	private View currentView = null;
	
	public AppCenterFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AppCenterFrame(Context context) {
		super(context, null);
		this.context = context;
	}

	public static class AppItem {
	}
}
