package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Strip at the bottom of the main screen: a hint on the left and two buttons on the right. A
 * button press runs its listener and retracts the strip. With auto hide on, a shown strip also
 * retracts by itself after a while; turning it off lasts until the strip is next hidden.
 */
public class BottomHintBar extends LinearLayout implements View.OnClickListener {
	private static final long AUTO_HIDE_DELAY = 8000;

	private final FrameLayout contentFrame;
	private final Button leftButton;
	private final Button rightButton;
	private View.OnClickListener leftListener;
	private View.OnClickListener rightListener;
	private final Handler handler = new Handler();
	private final Runnable hideRunnable = new BottomHintHideRunnable(this);
	private boolean autoHide = true;
	private boolean showing;
	private int state;

	public BottomHintBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		contentFrame = new FrameLayout(context);
		addView(contentFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		leftButton = new Button(context);
		rightButton = new Button(context);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		addView(leftButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(rightButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setStyle(0);
	}

	public void setContent(View content) {
		contentFrame.removeAllViews();
		if (content != null) {
			contentFrame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
		}
	}

	/**
	 * What the strip is showing for; the caller that set it can tell its own hint from another's.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	/**
	 * 0 is the dark strip, 1 the light one.
	 */
	public void setStyle(int style) {
		if (style == 1) {
			setBackgroundColor(Color.argb(0xee, 0xf2, 0xf2, 0xf2));
		} else {
			setBackgroundColor(Color.argb(0xdd, 0x20, 0x20, 0x20));
		}
	}

	public void setLeftButtonListener(View.OnClickListener l) {
		leftListener = l;
	}

	public void setRightButtonListener(View.OnClickListener l) {
		rightListener = l;
	}

	/**
	 * A null text hides that button.
	 */
	public void setButtonTexts(String left, String right) {
		leftButton.setText(left);
		leftButton.setVisibility(left == null ? View.GONE : View.VISIBLE);
		rightButton.setText(right);
		rightButton.setVisibility(right == null ? View.GONE : View.VISIBLE);
	}

	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		showing = visibility == View.VISIBLE;
		handler.removeCallbacks(hideRunnable);
		if (!showing) {
			autoHide = true;
		} else if (autoHide) {
			handler.postDelayed(hideRunnable, AUTO_HIDE_DELAY);
		}
	}

	@Override
	public void onClick(View v) {
		View.OnClickListener l = v == leftButton ? leftListener : rightListener;
		setVisibility(View.GONE);
		if (l != null) {
			l.onClick(v);
		}
	}
}
