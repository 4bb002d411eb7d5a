package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.ui.draganddrop.DragController;

/**
 * A long press on an app cell picks it up for reordering.
 */
class AppCenterLongClickListener implements View.OnLongClickListener {
	final AppCenterView view;

	AppCenterLongClickListener(AppCenterView view) {
		this.view = view;
	}

	@Override
	public boolean onLongClick(View v) {
		view.dragController.startDrag(v, view, v.getTag(), DragController.DRAG_ACTION_MOVE);
		return true;
	}
}
