/*
 * The owner routes the drag layer's intercepted touches, its touches and its key events here. Both
 * touch entry points record the raw finger position, and startDrag uses that position to place the
 * picture. While a drag runs, each move shifts the picture and updates the targets. A release or a
 * cancel goes through drop, and endDrag then resets the state and informs the source and the
 * listeners.
 */
package com.tencent.padbrowser.ui.draganddrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Runs one drag at a time: a picture of the picked view follows the finger in the drag layer, the
 * drop targets under the finger hear enter, over and exit, and the one under the finger at the
 * release gets the drop if it accepts it.
 */
public class DragController {
	/**
	 * Values for dragAction; the controller only passes them on to the listeners.
	 */
	public static final int DRAG_ACTION_MOVE = 0;
	public static final int DRAG_ACTION_COPY = 1;

	public interface DragListener {
		void onDragStart(DragSource source, Object info, int dragAction);

		void onDragEnd();
	}

	private final Context context;
	private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
	private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
	/**
	 * Shared scratch array for screen positions. Each use fills it before reading it, so its
	 * values never outlive a call.
	 */
	private final int[] location = new int[2];
	private final Rect rect = new Rect();
	private TouchEventListener touchEventListener;
	private IBinder windowToken;
	private DragLayer dragLayer;

	private boolean dragging;
	private DragSource dragSource;
	private Object dragInfo;
	private View originator;
	private DragView dragView;
	/**
	 * Target under the finger at the last move. It is the one sent exit when the finger leaves it
	 * or the drag ends.
	 */
	private DropTarget lastDropTarget;
	/**
	 * Distance from the view's top-left corner to the finger when the drag began.
	 */
	private int touchOffsetX;
	private int touchOffsetY;
	/**
	 * Last raw screen position seen by either touch entry point.
	 */
	private float lastRawX;
	private float lastRawY;

	public DragController(Context context) {
		this.context = context;
	}

	public void addDragListener(DragListener l) {
		listeners.add(l);
	}

	public void addDropTarget(DropTarget target) {
		dropTargets.add(target);
	}

	public void setTouchEventListener(TouchEventListener l) {
		touchEventListener = l;
	}

	public void setWindowToken(IBinder token) {
		windowToken = token;
	}

	void setDragLayer(DragLayer layer) {
		dragLayer = layer;
	}

	public boolean isDragging() {
		return dragging;
	}

	/**
	 * Starts dragging v, held at the last touch point. Needs the drag layer set and at least one
	 * touch seen by it, so long-click handlers of views inside the layer are the callers.
	 */
	public void startDrag(View v, DragSource source, Object info, int dragAction) {
		// The call is ignored when a drag is already running, when there is no drag layer, or when
		// the view has zero size, which createBitmap would reject.
		if (dragging || dragLayer == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
			return;
		}
		if (windowToken != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
		for (DragListener l : listeners) {
			l.onDragStart(source, info, dragAction);
		}

		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		v.getLocationOnScreen(location);
		// For example, a finger at raw (300, 500) over a view at (250, 420) gives an offset of
		// (50, 80).
		touchOffsetX = (int) lastRawX - location[0];
		touchOffsetY = (int) lastRawY - location[1];

		dragging = true;
		dragSource = source;
		dragInfo = info;
		originator = v;
		dragView = new DragView(context, bitmap);
		dragLayer.addView(dragView, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		// Scrolling parents must not take the gesture over while the picture is carried.
		if (dragLayer.getParent() != null) {
			dragLayer.getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Placing the picture at once puts it under the finger instead of at the layer's top-left
		// corner.
		moveDragView(lastRawX, lastRawY);
		source.onDragStateChanged(v, true);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back cancels a running drag and consumes the key; otherwise the key is left to others.
		if (dragging && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			cancelDrag();
			return true;
		}
		return false;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		lastRawX = ev.getRawX();
		lastRawY = ev.getRawY();
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// UP or CANCEL ends the drag here, and only UP counts as a release that can drop.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (dragging) {
				drop(action == MotionEvent.ACTION_UP);
			}
		}
		// Returning true while dragging makes the layer take the rest of the gesture from its
		// children.
		return dragging;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		lastRawX = ev.getRawX();
		lastRawY = ev.getRawY();
		if (!dragging) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			moveDragView(lastRawX, lastRawY);
			break;
		case MotionEvent.ACTION_UP:
			// Moving once more on UP lets the targets see the final point before the drop.
			moveDragView(lastRawX, lastRawY);
			drop(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			drop(false);
			break;
		}
		return true;
	}

	private void moveDragView(float rawX, float rawY) {
		dragLayer.getLocationOnScreen(location);
		// Subtracting the layer's screen position and then the offset gives layer coordinates. For
		// example, finger (300, 500), layer at (0, 100) and offset (50, 80) give (250, 320).
		dragView.moveTo((int) rawX - location[0] - touchOffsetX, (int) rawY - location[1] - touchOffsetY);

		int x = (int) rawX;
		int y = (int) rawY;
		DropTarget target = findDropTarget(x, y);
		// When the target changes, the old one hears exit before the new one hears enter. The
		// current target hears over on every move, including right after enter.
		if (target != lastDropTarget) {
			if (lastDropTarget != null) {
				callTarget(lastDropTarget, 2, x, y);
			}
			if (target != null) {
				callTarget(target, 0, x, y);
			}
		}
		if (target != null) {
			callTarget(target, 1, x, y);
		}
		lastDropTarget = target;
		if (touchEventListener != null) {
			touchEventListener.onDragMove(x, y);
		}
	}

	/**
	 * kind 0 enter, 1 over, 2 exit. Coordinates are turned into the target's own.
	 */
	private void callTarget(DropTarget target, int kind, int rawX, int rawY) {
		((View) target).getLocationOnScreen(location);
		// Converts the raw point to coordinates local to the target.
		int x = rawX - location[0];
		int y = rawY - location[1];
		if (kind == 0) {
			target.onDragEnter(dragSource, x, y, touchOffsetX, touchOffsetY, dragView, dragInfo);
		} else if (kind == 1) {
			target.onDragOver(dragSource, x, y, touchOffsetX, touchOffsetY, dragView, dragInfo);
		} else {
			target.onDragExit(dragSource, x, y, touchOffsetX, touchOffsetY, dragView, dragInfo);
		}
	}

	/**
	 * The last added visible target under the point wins, so a target laid over another comes
	 * first.
	 */
	private DropTarget findDropTarget(int rawX, int rawY) {
		// Walks the list backwards, so the last added target wins on overlap.
		for (int i = dropTargets.size() - 1; i >= 0; i--) {
			DropTarget target = dropTargets.get(i);
			View v = (View) target;
			// Hidden targets, or targets with a hidden ancestor, are skipped.
			if (v.getVisibility() != View.VISIBLE || !v.isShown()) {
				continue;
			}
			v.getLocationOnScreen(location);
			rect.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
			if (rect.contains(rawX, rawY)) {
				return target;
			}
		}
		return null;
	}

	private void drop(boolean released) {
		int x = (int) lastRawX;
		int y = (int) lastRawY;
		// A cancel drops nowhere, so the target last hovered only gets exit.
		DropTarget target = released ? findDropTarget(x, y) : null;
		if (target != null) {
			((View) target).getLocationOnScreen(location);
			int tx = x - location[0];
			int ty = y - location[1];
			// The target hears exit first and is then asked acceptDrop; onDragComplete follows
			// only when it accepts.
			target.onDragExit(dragSource, tx, ty, touchOffsetX, touchOffsetY, dragView, dragInfo);
			if (target.acceptDrop(dragSource, tx, ty, touchOffsetX, touchOffsetY, dragView, dragInfo)) {
				target.onDragComplete(dragSource, tx, ty, touchOffsetX, touchOffsetY, dragView, dragInfo);
			}
		} else if (lastDropTarget != null) {
			// Released over no target, or cancelled: the target last hovered gets exit.
			callTarget(lastDropTarget, 2, x, y);
		}
		// Runs whatever the outcome, so the picture is removed and the state reset in every case.
		endDrag();
	}

	public void cancelDrag() {
		// Does nothing when no drag is running.
		if (dragging) {
			if (lastDropTarget != null) {
				callTarget(lastDropTarget, 2, (int) lastRawX, (int) lastRawY);
			}
			endDrag();
		}
	}

	private void endDrag() {
		dragging = false;
		lastDropTarget = null;
		dragLayer.removeView(dragView);
		// The picture leaves the layer before its bitmap is freed.
		dragView.recycle();
		dragView = null;
		// The source must hear about the end while originator still holds the dragged view, so it
		// is told before originator is cleared.
		dragSource.onDragStateChanged(originator, false);
		originator = null;
		dragInfo = null;
		// The listeners are told last, after all drag state is cleared.
		for (DragListener l : listeners) {
			l.onDragEnd();
		}
	}
}
