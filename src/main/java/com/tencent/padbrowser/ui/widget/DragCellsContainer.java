package com.tencent.padbrowser.ui.widget;

/**
 * A grid of draggable cells; a delete zone drop takes the dragged cell out of it.
 */
public interface DragCellsContainer {
	void deleteDraggedCell();
}
