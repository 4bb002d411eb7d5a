/*
 * A button that follows its own on-screen position. On each layout, when the global top-left
 * corner has moved since the last layout, any popup it holds is dismissed and shown again at the
 * new left/top with the button's size. Relayouts in place leave the popup alone.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.tencent.padbrowser.ui.widget.QPopupWindow;

public class SearchEngineSelectButton extends Button {
	private QPopupWindow popupWindow;
	private int lastX;
	private int lastY;
	private boolean updatingPosition;
	public SearchEngineSelectButton(Context context) {
		super(context);
		
	}
	
	public SearchEngineSelectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public SearchEngineSelectButton(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		Rect r = new Rect();
		getGlobalVisibleRect(r);
		// The last position starts at 0,0, so a first layout anywhere else counts as a move.
		if (r.left != lastX || r.top != lastY) {
			lastX = r.left;
			lastY = r.top;
			
			updatingPosition = true;
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow.showAtPosition(r.left, r.top, getWidth(), getHeight());
				Log.d("SearchEngineSelectButton", "onLayout, x:"+r.left+" y:"+r.top);
			}
			updatingPosition = false;
		}
	}

}
