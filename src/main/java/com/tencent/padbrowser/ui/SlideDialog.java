/*
 * A title-less dialog pinned to the top right whose top follows the given layout and whose height
 * matches the layout's visible height. It registers itself with the layout, so each layout pass
 * repeats the sizing through repositionWindow.
 */
package com.tencent.padbrowser.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.padbrowser.R;

public class SlideDialog extends Dialog {
	
	public SlideDialog(Context context, MeasureLayout layout) {
		super(context);
		this.layout = layout;
		// From here on, layout passes of the layout call repositionWindow.
		layout.setDialog(this);
		
		// Android requires the window feature to be requested before setContentView.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);  
	    this.getContext().setTheme(R.style.Theme_SlideDialog);
	    this.setCanceledOnTouchOutside(true);
	    getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
		
		this.setContentView(R.layout.slide_dialog); 
		
		Rect frag = new Rect();
		this.layout.getGlobalVisibleRect(frag);
		// The top comes from the layout's position in its parent and the height from the global
		// visible rect, e.g. top 80 and visible rect 80..700 give y=80, h=620.
		int y = this.layout.getTop();
		int h = frag.height();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.y = y;
		params.height = h;
		this.onWindowAttributesChanged(params);
		
		// Looked up after setContentView; replaceContent relies on it.
		contentContainer = (FrameLayout) findViewById(R.id.container);
	}
	
	public void repositionWindow() {
		Rect frag = new Rect();
		this.layout.getGlobalVisibleRect(frag);
		int y = this.layout.getTop();
		int h = frag.height();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.y = y;
		params.height = h;
		this.onWindowAttributesChanged(params);
	}
	
	public void replaceContent(View content) {
		// Old views are removed first, so the container holds only the new content.
		contentContainer.removeAllViews();
		contentContainer.addView(content);
	}
		
	private MeasureLayout layout;
	private FrameLayout contentContainer;
}
