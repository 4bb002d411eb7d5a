/*
 * Main-thread handler for QuickLinkContainer. what 1 carries pointer coordinates in arg1 and arg2;
 * the dragged child moves to the slot under them and dragIndex follows it. what 2 asks the
 * container to update its highlight, and other codes are ignored.
 */
package com.tencent.padbrowser.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class QuickLinkHandler extends Handler {
	final QuickLinkContainer container;

	QuickLinkHandler(QuickLinkContainer mcontainer) {
		super();
		container = mcontainer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// move the dragged child into the slot under the pointer
			int indexAt = container.pointToIndex(msg.arg1, msg.arg2);
			if (container.dragIndex != -1 && indexAt != -1
					&& indexAt != container.dragIndex) {
				View child = container.getChildAt(container.dragIndex);
				container.removeView(child);
				// After the removal the count is one lower, so an index beyond it appends the
				// child instead.
				if (container.getChildCount() < indexAt) {
					container.addView(child);
				} else {
					container.addView(child, indexAt);
				}

				// When the child was appended, dragIndex is clamped to the last child's index.
				container.dragIndex = (container.getChildCount() <= indexAt) ? container
						.getChildCount() - 1
						: indexAt;
			}
			break;
		case 2:
			container.updateHighlight();
			break;
		}
	}
}
