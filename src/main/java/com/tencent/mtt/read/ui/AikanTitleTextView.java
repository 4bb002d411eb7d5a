/*
 * Text view that fits a title into at most three lines of its measured height by shrinking the
 * font. onMeasure first lowers the size in 2 px steps until the text fits within the total width
 * of the allowed lines. It then counts the lines the text needs at that size and sets the height
 * and max lines to match. The size is kept in currentTextSize across measures, so it only ever
 * shrinks.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class AikanTitleTextView extends TextView {
	private final String androidNamespace = "http://schemas.android.com/apk/res/android";

	private float currentTextSize;
	private int textColor;
	private int minTextSize = 26;
	private Paint paint = new Paint();
	private int lineSpacingExtra;
	private Context context;
	private int lineHeight;

	public AikanTitleTextView(Context context) {
		super(context);
		this.context = context;
		currentTextSize = getTextSize();
		lineHeight = getLineHeight();
		paint.setTextSize(currentTextSize);
	}

	public AikanTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// getAttributeResourceValue returns 0 unless textSize is a resource reference, so literal
		// sizes fall back to getTextSize().
		int tempId = attrs.getAttributeResourceValue(androidNamespace, "textSize", 0);
		currentTextSize = tempId != 0 ? context.getResources().getDimensionPixelSize(tempId)
				: getTextSize();
		tempId = attrs.getAttributeResourceValue(androidNamespace, "textColor",
				R.color.aikan_text_white);
		textColor = context.getResources().getColor(tempId);

		tempId = attrs.getAttributeResourceValue(androidNamespace, "lineSpacingExtra",
				0);
		lineSpacingExtra = tempId != 0 ? context.getResources().getDimensionPixelSize(tempId) : 0;
		lineHeight = getLineHeight();

		paint.setTextSize(currentTextSize);

		// Only this constructor reads the minimum from resources; the other two keep 26.
		minTextSize = this.context.getResources().getDimensionPixelSize(
				R.dimen.aikan_thumb_title_minitextsize);
	}

	public AikanTitleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		currentTextSize = getTextSize();
		lineHeight = getLineHeight();
		paint.setTextSize(currentTextSize);
		paint.setColor(textColor);
		paint.setAntiAlias(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int sufficientWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Rows that fit, e.g. height 100 with lineHeight 30 gives 3; the count is capped at 3
		// below, and below 1 the view is hidden.
		int maxRow = (int) Math.floor(MeasureSpec.getSize(heightMeasureSpec)
				/ lineHeight);
		
		final String text = getText().toString();
		if (maxRow < 1) {
			setVisibility(View.INVISIBLE);
			return;
		}else if(maxRow > 3){
			maxRow = 3;
		}
		final int length = text.length();

		// Treats maxRow lines as one long line, e.g. width 200 and 3 rows test against 600 px; the
		// result is the number of characters that fit.
		int scrapedWidth = paint.breakText(text, true, sufficientWidth * maxRow,
				null);

		// 缩小字号直到文字能在最多maxRow行内放下，或已到最小字号
		while ((scrapedWidth < length)
				&& currentTextSize >= minTextSize) {
			// The loop runs while the size is at least minTextSize, so the last step can land 2 px
			// below it.
			currentTextSize = currentTextSize - 2;
			paint.setTextSize(currentTextSize);
			scrapedWidth = paint.breakText(text, true, sufficientWidth * maxRow,
					null);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
		lineHeight = getLineHeight();
										
		int nextWidth = paint.breakText(text, true, sufficientWidth, null);
		int expectHeight = 1;
		while(nextWidth < length){
			// Counts lines by breaking the rest of the text at the line width; Math.max(1, …)
			// advances at least one character, so a glyph wider than the line cannot stall the
			// loop.
			nextWidth += Math.max(1, paint.breakText(text.substring(nextWidth, length), true, sufficientWidth, null));
			expectHeight += 1;
		}
		expectHeight = expectHeight > maxRow ? maxRow : expectHeight;
		setMeasuredDimension(sufficientWidth, lineHeight * expectHeight);
		setMaxLines(expectHeight);

	}
}
