package com.tencent.padbrowser.ui.draganddrop;

/**
 * A view that can take a drop. x and y are relative to the target view, xOffset and yOffset are
 * where the finger holds the dragged view.
 */
public interface DropTarget {
	boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragComplete(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);
}
