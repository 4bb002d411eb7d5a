/*
 * Turns raw touch events into a press state and a click for a button painted inside a row. A down
 * inside the box sets pressed, a move that leaves the box clears it, and an up while still pressed
 * calls the listener and clears it. A disabled button ignores every event.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import android.view.MotionEvent;

public abstract class ClientRenderButton extends ClientRenderObject {
	public int posX, posY;
	private boolean focusable = false;
	private boolean pressed = false;
	private boolean visible = true;
	private boolean enabled = true;
	private ClientRenderButtonOnClickListener clickListener;

	public void setBounds(int ax, int ay, int awidth, int aheight) {
		this.posX = ax;
		this.posY = ay;
		width = awidth;
		height = aheight;
	}

	/**
	 * aTop and aHeight describe the row, and a true return means the button consumed the event;
	 * cancel leaves pressed as it was.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e, int aTop, int aHeight) {
		if (!enabled) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (checkPressDown((int) e.getX(), (int) e.getY(), aTop, aHeight)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressed) {
				notifyClick();
				pressed = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (checkPressMove((int) e.getX(), (int) e.getY(), aTop, aHeight)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return false;
	}

	private void notifyClick() {
		if (clickListener != null) {
			clickListener.onClick(this);
		}
	}

	private boolean checkPressDown(int x, int y, int top, int height) {
		// The height parameter shadows the field, so aTop 100, aHeight 40 and posY 5 give boxTop
		// 145; all box edges are inclusive.
		int boxTop = top + height + this.posY;
		if (x >= this.posX && x <= this.posX + this.width && y >= boxTop
				&& y <= boxTop + this.height) {
			pressed = true;
			return true;
		}
		return false;
	}

	private boolean checkPressMove(int x, int y, int top, int height) {
		if (pressed) {
			int boxTop = top + height + this.posY;
			if (x >= this.posX && x <= this.posX + this.width && y >= boxTop
					&& y <= boxTop + this.height) {
				return false;
			} else {
				pressed = false;
				return true;
			}
		}
		return false;
	}

	public void setOnClickListener(ClientRenderButtonOnClickListener l) {
		clickListener = l;
	}

	public void setPressed(boolean aPressed) {
		pressed = aPressed;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setEnabled(boolean aEnabled) {
		enabled = aEnabled;
	}

}
