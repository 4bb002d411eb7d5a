/*
 * Drives a drag from a cell to a drop target inside a DragLayer and records every callback in one
 * list. setUp lays out a 600x400 layer holding a 100x100 cell at the left and a 100x100 target 300
 * pixels in, then joins the layer, the controller, the target and a drag listener. dragFromCell
 * sends a down event over the cell, starts the drag, moves onto the target and releases at a
 * chosen x. The tests compare the recorded order and check which drops complete.
 */
package com.tencent.padbrowser.ui.draganddrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragControllerTest {
	/**
	 * Shared log written by the target, the drag source and the listener.
	 */
	private final ArrayList<String> calls = new ArrayList<String>();
	private DragLayer layer;
	private DragController controller;
	private View cell;
	private Target target;

	/**
	 * Logs each drop callback; accept decides what acceptDrop returns.
	 */
	class Target extends View implements DropTarget {
		boolean accept = true;

		Target(Context context) {
			super(context);
		}

		public boolean acceptDrop(DragSource s, int x, int y, int xo, int yo, DragView v, Object info) {
			calls.add("accept " + info);
			return accept;
		}

		public void onDragEnter(DragSource s, int x, int y, int xo, int yo, DragView v, Object info) {
			calls.add("enter");
		}

		public void onDragOver(DragSource s, int x, int y, int xo, int yo, DragView v, Object info) {
			calls.add("over " + x + "," + y);
		}

		public void onDragExit(DragSource s, int x, int y, int xo, int yo, DragView v, Object info) {
			calls.add("exit");
		}

		public void onDragComplete(DragSource s, int x, int y, int xo, int yo, DragView v, Object info) {
			calls.add("complete " + info);
		}
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		layer = new DragLayer(activity, null);
		cell = new View(activity);
		target = new Target(activity);
		FrameLayout.LayoutParams cellParams = new FrameLayout.LayoutParams(100, 100);
		layer.addView(cell, cellParams);
		FrameLayout.LayoutParams targetParams = new FrameLayout.LayoutParams(100, 100);
		targetParams.leftMargin = 300;
		layer.addView(target, targetParams);
		activity.setContentView(layer);
		layer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		layer.layout(0, 0, 600, 400);

		controller = new DragController(activity);
		layer.setDragController(controller);
		controller.addDropTarget(target);
		controller.addDragListener(new DragController.DragListener() {
			public void onDragStart(DragSource source, Object info, int dragAction) {
				calls.add("start " + info);
			}

			public void onDragEnd() {
				calls.add("end");
			}
		});
	}

	/**
	 * Adds the view's on-screen origin so a point can be given in that view's own coordinates.
	 */
	private MotionEvent event(int action, View relativeTo, int x, int y) {
		int[] loc = new int[2];
		relativeTo.getLocationOnScreen(loc);
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, loc[0] + x, loc[1] + y, 0);
	}

	private void dragFromCell(int upX) {
		// A down event over the cell centre comes before startDrag, as in a real gesture.
		layer.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, cell, 50, 50));
		controller.startDrag(cell, new DragSource() {
			public void onDragStateChanged(View dragView, boolean isDragging) {
				calls.add("dragging " + isDragging);
			}
		}, "link", DragController.DRAG_ACTION_MOVE);
		// Once dragging, the layer intercepts the move, which gives "enter" and the first "over";
		// onTouchEvent below gives the second.
		assertTrue(layer.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, target, 20, 30)));
		layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, target, 20, 30));
		// The up position is measured from the target, so upX 20 releases on it.
		layer.onTouchEvent(event(MotionEvent.ACTION_UP, target, upX, 30));
	}

	@Test
	public void dropOnTargetCompletesAndEndsDrag() {
		dragFromCell(20);
		// The drop ends with "exit", then "accept", and only an accepted drop gets "complete"
		// before the drag stops.
		assertEquals("[start link, dragging true, enter, over 20,30, over 20,30, exit, accept link, complete link, "
				+ "dragging false, end]", calls.toString());
		// Only the cell and the target remain as children after the drag.
		assertEquals(2, layer.getChildCount());
		assertFalse(controller.isDragging());
	}

	@Test
	public void releaseOutsideOrRefusedDropIsNotCompleted() {
		// Releasing at -150 from the target is x 150 in the layer, outside the target, so the drag
		// ends without a drop.
		dragFromCell(-150);
		assertFalse(calls.contains("complete link"));
		assertEquals("end", calls.get(calls.size() - 1));
		assertTrue(calls.contains("exit"));

		calls.clear();
		// A refused drop still asks acceptDrop but gets no "complete".
		target.accept = false;
		dragFromCell(20);
		assertTrue(calls.contains("accept link"));
		assertFalse(calls.contains("complete link"));
		assertEquals(2, layer.getChildCount());
	}
}
