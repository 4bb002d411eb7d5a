/*
 * A LinearLayout that shows its children as pressed while it holds focus, as long as pressOnFocus
 * is true. Drawable-state changes, setPressed and focus changes each push a pressed state down to
 * the children.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.padbrowser.engine.IUIControl;

public class CustomLinearLayout extends LinearLayout implements IUIControl {
	public boolean pressOnFocus = true;

	public CustomLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomLinearLayout(Context context)
	{
		this(context, null);
	}

	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		dispatchSetPressed(isPressed() || ((isFocused()) && (this.pressOnFocus)));
	}

	public void setPressed(boolean pressed)
	{
		super.setPressed(pressed);
		// When the pressed state is cleared while the layout is focused, the children are pressed
		// again so they keep the focused look.
		if ((!pressed) && (isFocused()) && (this.pressOnFocus))
			dispatchSetPressed(true);
	}

	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Losing focus un-presses the children even when pressOnFocus is false.
		dispatchSetPressed(gainFocus);
	}
}
