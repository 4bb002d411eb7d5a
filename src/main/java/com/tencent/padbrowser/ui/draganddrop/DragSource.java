package com.tencent.padbrowser.ui.draganddrop;

import android.view.View;

/**
 * A view group whose children can be picked up. It hears when one of them starts and stops
 * being dragged.
 */
public interface DragSource {
	void onDragStateChanged(View dragView, boolean isDragging);
}
