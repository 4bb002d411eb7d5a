/*
 * Lays out child cells in a row-major grid sized by its largest child, and reorders them during a
 * drag. onDragStart hides the cell whose tag equals the drag info. Each move over the grid
 * replaces the single pending reorder message on the handler, and onLayout animates displaced
 * cells with one AppsScroller per child. onDragEnd stops both, shows every cell and saves the tags
 * as the app order.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.draganddrop.DragController;
import com.tencent.padbrowser.ui.draganddrop.DragSource;
import com.tencent.padbrowser.ui.draganddrop.DragView;
import com.tencent.padbrowser.ui.draganddrop.DropTarget;

import java.util.HashMap;

/**
 * Grid of app cells in rows as wide as the container allows. A dragged cell makes room under the
 * finger; at the drag end the order of the cells' index tags is saved as the app order setting.
 */
public class AppsContainer extends ViewGroup implements DragController.DragListener, DropTarget {
	/**
	 * Index of the hidden dragged cell, or -1 when no child's tag matched the drag info;
	 * acceptDrop refuses drops while it is -1.
	 */
	int dragIndex = -1;
	private boolean dragging;
	private ScrollView scrollView;
	private int cellWidth;
	private int cellHeight;
	private int columns = 1;
	private final Rect cellRect = new Rect();
	private final Handler handler = new AppsReorderHandler(this);
	private final HashMap<View, AppsScroller> scrollers = new HashMap<View, AppsScroller>();

	public AppsContainer(Context context) {
		super(context);
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		cellWidth = 0;
		cellHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			cellWidth = Math.max(cellWidth, child.getMeasuredWidth());
			cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
		}
		// Only whole columns count, with at least one: width 800 and widest cell 150 give 5
		// columns, and 12 children then need (12 + 4) / 5 = 3 rows. With no children cellWidth
		// stays 0 and one column is used.
		columns = cellWidth > 0 ? Math.max(1, width / cellWidth) : 1;
		int rows = (count + columns - 1) / columns;
		setMeasuredDimension(width, rows * cellHeight);
	}

	private void getCellRect(int index, Rect out) {
		int left = (index % columns) * cellWidth;
		int top = (index / columns) * cellHeight;
		out.set(left, top, left + cellWidth, top + cellHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			getCellRect(i, cellRect);
			// The move is animated over 200 ms only during a drag, and only for a cell that is not
			// the dragged one, has been laid out before (nonzero width) and whose slot moved;
			// every other case places the child at once.
			if (dragging && i != dragIndex && child.getWidth() > 0
					&& (child.getLeft() != cellRect.left || child.getTop() != cellRect.top)) {
				AppsScroller scroller = scrollers.get(child);
				if (scroller == null) {
					scroller = new AppsScroller(this);
					scrollers.put(child, scroller);
				}
				// cellRect is rewritten on each pass and by pointToIndex, so the scroller is
				// handed its own copy.
				scroller.smoothScrollTo(child, new Rect(cellRect), 200);
			} else {
				child.layout(cellRect.left, cellRect.top, cellRect.left + child.getMeasuredWidth(),
						cellRect.top + child.getMeasuredHeight());
			}
		}
	}

	public int pointToIndex(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			getCellRect(i, cellRect);
			// Rect.contains excludes the right and bottom edges, so with 150-wide cells x = 150
			// falls in the cell to the right.
			if (cellRect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The picked cell is hidden while its picture is carried.
	 */
	public void onDragStart(DragSource source, Object info, int dragAction) {
		dragging = true;
		dragIndex = -1;
		for (int i = 0; i < getChildCount(); i++) {
			if (info != null && info.equals(getChildAt(i).getTag())) {
				dragIndex = i;
				// When several tags equal the info, each of them is hidden and the last index is
				// kept.
				getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	public void onDragEnd() {
		// Dropping the queued reorder first keeps it from running after the drag state is cleared
		// below.
		handler.removeMessages(1);
		for (AppsScroller scroller : scrollers.values()) {
			scroller.cancel();
		}
		scrollers.clear();
		dragging = false;
		dragIndex = -1;
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
			// Each tag is followed by a comma, so tags a and b are saved as a,b, with a trailing
			// comma.
			order.append(getChildAt(i).getTag()).append(',');
		}
		AppEngine.getInstance().getSettingManager().setApps(order.toString());
		requestLayout();
	}

	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		return dragIndex != -1;
	}

	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		onDragOver(source, x, y, xOffset, yOffset, dragView, dragInfo);
	}

	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		handler.removeMessages(1);
		handler.sendMessageDelayed(handler.obtainMessage(1, x, y), 100);
	}

	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		handler.removeMessages(1);
	}

	public void onDragComplete(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		handler.removeMessages(1);
		// The final position is handled at once, instead of after the 100 ms delay that onDragOver
		// uses.
		handler.handleMessage(handler.obtainMessage(1, x, y));
	}
}
