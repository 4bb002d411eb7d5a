package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.HashMap;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.quicklink.QuickLink;
import com.tencent.padbrowser.ui.draganddrop.DragController;
import com.tencent.padbrowser.ui.draganddrop.DragSource;
import com.tencent.padbrowser.ui.draganddrop.DragView;
import com.tencent.padbrowser.ui.draganddrop.DropTarget;
import com.tencent.padbrowser.ui.draganddrop.TouchEventListener;

/**
 * The start page grid of quick-link cells. A long press picks a cell up; while it is dragged over
 * the grid the cells make room under the finger, and the new order is saved when the drag ends.
 * The add button, the only cell without a tag, stays last.
 */
public class QuickLinkContainer extends ViewGroup implements DragController.DragListener, DropTarget,
		TouchEventListener, View.OnLongClickListener, DragSource, DragCellsContainer {

	public interface LayoutChangeListener {
		void removeQuickLink(QuickLink link);
	}

	private static final int EDGE_SCROLL = 40;

	private int cellWidth = 209;
	private int cellHeight = 135;
	private int marginTop;
	private int sideMargin;
	private int spacing;
	private int columns = 1;
	private int gridLeft;

	int dragIndex = -1;
	private boolean dragging;
	private final Handler handler = new QuickLinkHandler(this);
	private final Rect cellRect = new Rect();
	private final int[] location = new int[2];
	private ScrollView scrollView;
	private LayoutChangeListener layoutChangeListener;
	private DragController dragController;
	private final HashMap<View, QuickLinkScroller> scrollers = new HashMap<View, QuickLinkScroller>();

	public QuickLinkContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickLinkContainer(Context context) {
		super(context);
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void setCellLayout(int width, int height, int top, int side, int space) {
		cellWidth = width;
		cellHeight = height;
		marginTop = top;
		sideMargin = side;
		spacing = space;
		requestLayout();
	}

	public void setLayoutChangeListener(LayoutChangeListener l) {
		layoutChangeListener = l;
	}

	public void setDragController(DragController controller) {
		dragController = controller;
	}

	/**
	 * A new cell goes before the add button when the add button is the last child.
	 */
	public void addQuickLinkView(View view) {
		int count = getChildCount();
		if (count > 0 && getChildAt(count - 1).getTag() == null) {
			addView(view, count - 1);
		} else {
			addView(view);
		}
	}

	public void relayout() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		columns = Math.max(1, (width - 2 * sideMargin + spacing) / (cellWidth + spacing));
		gridLeft = Math.max(sideMargin, (width - columns * cellWidth - (columns - 1) * spacing) / 2);
		int count = getChildCount();
		int rows = (count + columns - 1) / columns;
		int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, marginTop + rows * (cellHeight + spacing));
	}

	private void getCellRect(int index, Rect out) {
		int left = gridLeft + (index % columns) * (cellWidth + spacing);
		int top = marginTop + (index / columns) * (cellHeight + spacing);
		out.set(left, top, left + cellWidth, top + cellHeight);
	}

	/**
	 * While a drag runs, cells that already have a place glide to their new one.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			getCellRect(i, cellRect);
			if (dragging && i != dragIndex && child.getWidth() > 0
					&& (child.getLeft() != cellRect.left || child.getTop() != cellRect.top)) {
				QuickLinkScroller scroller = scrollers.get(child);
				if (scroller == null) {
					scroller = new QuickLinkScroller(this);
					scrollers.put(child, scroller);
				}
				scroller.smoothScrollTo(child, new Rect(cellRect), 200);
			} else {
				child.layout(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom);
			}
		}
	}

	/**
	 * Index of the link cell under the point, -1 over a gap or over the add button.
	 */
	public int pointToIndex(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			getCellRect(i, cellRect);
			if (cellRect.contains(x, y)) {
				return getChildAt(i).getTag() == null ? -1 : i;
			}
		}
		return -1;
	}

	/**
	 * The dragged cell leaves a hole: it is hidden while its picture is carried.
	 */
	public void updateHighlight() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(dragging && i == dragIndex ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (dragController == null || v.getTag() == null || indexOfChild(v) < 0) {
			return false;
		}
		dragIndex = indexOfChild(v);
		dragController.startDrag(v, this, v.getTag(), DragController.DRAG_ACTION_MOVE);
		return true;
	}

	@Override
	public void onDragStateChanged(View dragView, boolean isDragging) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		dragging = true;
	}

	/**
	 * Saves the order the cells have now, then frees or takes slots to match the grid.
	 */
	@Override
	public void onDragEnd() {
		handler.removeMessages(1);
		for (QuickLinkScroller scroller : scrollers.values()) {
			scroller.cancel();
		}
		scrollers.clear();
		dragging = false;
		dragIndex = -1;
		for (int i = 0; i < getChildCount(); i++) {
			Object tag = getChildAt(i).getTag();
			if (tag instanceof QuickLink) {
				QuickLink link = (QuickLink) tag;
				if (link.orderIndex != i || link.position != i) {
					link.orderIndex = i;
					link.position = i;
					AppEngine.getInstance().getQuickLinkManager().updateQuickLink(link);
				}
			}
		}
		AppEngine.getInstance().getQuickLinkManager().syncSlotsWithContainer(this);
		updateHighlight();
		relayout();
	}

	@Override
	public void deleteDraggedCell() {
		if (dragIndex < 0 || dragIndex >= getChildCount()) {
			return;
		}
		View child = getChildAt(dragIndex);
		removeViewAt(dragIndex);
		dragIndex = -1;
		if (layoutChangeListener != null && child.getTag() instanceof QuickLink) {
			layoutChangeListener.removeQuickLink((QuickLink) child.getTag());
		}
	}

	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		return source == this;
	}

	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		onDragOver(source, x, y, xOffset, yOffset, dragView, dragInfo);
	}

	/**
	 * Only the last position counts, so a move replaces any reorder still queued.
	 */
	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		if (source != this) {
			return;
		}
		handler.removeMessages(1);
		handler.sendMessageDelayed(handler.obtainMessage(1, x, y), 100);
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		handler.removeMessages(1);
	}

	@Override
	public void onDragComplete(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		handler.removeMessages(1);
		Message msg = handler.obtainMessage(1, x, y);
		handler.handleMessage(msg);
		msg.recycle();
	}

	/**
	 * Near the top or bottom of the scroll view the page scrolls, so far cells can be reached.
	 */
	@Override
	public void onDragMove(int screenX, int screenY) {
		if (scrollView == null) {
			return;
		}
		scrollView.getLocationOnScreen(location);
		int y = screenY - location[1];
		if (y < EDGE_SCROLL) {
			scrollView.smoothScrollBy(0, -EDGE_SCROLL);
		} else if (y > scrollView.getHeight() - EDGE_SCROLL) {
			scrollView.smoothScrollBy(0, EDGE_SCROLL);
		}
	}
}
