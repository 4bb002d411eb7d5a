package com.tencent.padbrowser.ui.draganddrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame that hands its touches to the drag controller while a drag runs and hosts the drag view.
 */
public class DragLayer extends FrameLayout {
	private DragController dragController;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragController(DragController controller) {
		dragController = controller;
		controller.setDragLayer(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return dragController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragController.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return dragController.onTouchEvent(ev);
	}
}
