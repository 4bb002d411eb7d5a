/*
 * TextView that draws its own text character by character, with wrapping and a fixed line height,
 * and hands overflow to a listener. Size and colour come from the android textSize and textColor
 * attributes when they are given as resource references, and from app defaults otherwise. onDraw
 * places characters left to right and starts a new line at a newline or when the next character
 * would not fit. When it runs out of height, it passes the undrawn rest to
 * AddNewTextViewListener.onTextAdded.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padplugins.aikan.engine.AddNewTextViewListener;

public class AikanContentTextView extends TextView {
	private final String namespace = "http://schemas.android.com/apk/res/android";

	private Paint textPaint = new Paint();
	private String text;
	private AddNewTextViewListener listener;
	private float padding = 0.0F;

	private float availableWidth;
	private float availableHeight;
	private int lineOffset = 0;
	private int lineHeight = 0;
	private int textSize;
	private String remainingText = null;
	private int textColor;

	public AikanContentTextView(Context context, AttributeSet set) {
		super(context, set);

		int textSizeResId = set.getAttributeResourceValue(namespace, "textSize", R.dimen.aikan_text_size);
		textSize = context.getResources().getDimensionPixelSize(textSizeResId);

		int textColorResId = set.getAttributeResourceValue(namespace, "textColor", R.color.aikan_text_color);
		textColor = context.getResources().getColor(textColorResId);

		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		lineOffset = context.getResources().getDimensionPixelSize(R.dimen.aikan_line_offset);
		// For example, text size 24 and offset 6 give a lineHeight of 30, so the first baseline
		// sits at 24 and the next at 54.
		lineHeight = textSize + lineOffset;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Draws nothing until text is set.
		if (text == null)
			return;

		availableWidth = getWidth() - padding * 2;
		availableHeight = getHeight() - padding * 2;

		char[] textchars = text.toCharArray();
		int cur_line = 0;
		float cur_width = 0;
		for (int i = 0; i < textchars.length; i++) {
			float every_width = textPaint.measureText(textchars, i, 1);
			if (textchars[i] == '\n') {
				cur_line++;
				if ((cur_line + 1) * lineHeight > availableHeight) {
					remainingText = new StringBuilder().append(textchars, i + 1, textchars.length - i - 1)
							.toString();
					if (listener != null) {
						listener.onTextAdded(remainingText);
						return;
					}
					return;
				}
				cur_width = 0f;
			} else {

				if ((availableWidth - cur_width) < every_width) {
					// the character does not fit: move to the next line and retry it
					cur_line++;
					i--;
					cur_width = 0f;
					// After i--, the character that did not fit sits at i+1, so it begins the
					// remaining text.
					if ((cur_line + 1) * lineHeight > availableHeight) {
						remainingText = new StringBuilder().append(textchars, i + 1,
								textchars.length - i - 1).toString();
						if (listener != null) {
							listener.onTextAdded(remainingText);
							return;
						}
						return;
					}
				} else {
					canvas.drawText(textchars, i, 1, padding + cur_width, (cur_line + 1)
							* lineHeight - lineOffset + padding, textPaint);
					cur_width += every_width;
				}
			}
		}
	}
}
