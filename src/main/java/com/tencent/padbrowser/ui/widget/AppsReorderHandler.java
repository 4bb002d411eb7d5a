/*
 * Moves the dragged child of an AppsContainer while a drag is under way. Each message carries a
 * pointer position in arg1 and arg2, which the container maps to a slot index. The child at
 * dragIndex is then moved into that slot, and dragIndex is updated to follow it.
 */
package com.tencent.padbrowser.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AppsReorderHandler extends Handler {
	final AppsContainer container;

	AppsReorderHandler(AppsContainer appscontainer) {
		container = appscontainer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int indexAt = container.pointToIndex(msg.arg1, msg.arg2);
		// move the dragged child into the slot under the pointer
		if (container.dragIndex != -1 && indexAt != -1 && indexAt != container.dragIndex) {
			View child = container.getChildAt(container.dragIndex);
			container.removeView(child);
			// Removing the child lowered the count by one, so an index past the new count is
			// handled by appending. For example, with 4 children left and indexAt 5, the child is
			// appended.
			if (container.getChildCount() < indexAt)
				container.addView(child);
			else
				container.addView(child, indexAt);
			// With 4 children left, dragIndex 1 and indexAt 4, the child is inserted at 4. The
			// count becomes 5, and dragIndex becomes 4.
			container.dragIndex = container.getChildCount() <= indexAt ? container
					.getChildCount() - 1 : indexAt;
		}
	}
}
