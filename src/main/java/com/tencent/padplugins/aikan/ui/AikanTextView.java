/*
 * A TextView that settles on a line height in pixels when it is built and, on each measure, caps
 * its maximum lines at the number of whole lines that fit the measured height. The one- and
 * three-argument constructors add the aikan_line_spacing dimension to the current text size. The
 * attribute constructor instead reads text size and color resources from the layout attributes and
 * takes TextView's own line height.
 */
package com.tencent.padplugins.aikan.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AikanTextView extends TextView {

	private final String androidNamespace = "http://schemas.android.com/apk/res/android";

	private boolean autoFit = false;
	private float textSize;
	private int textColor;
	private TextPaint textPaint = new TextPaint();
	private float extraSpacing = 0;
	private String text = null;
	private int lineHeight = 0;

	private Context context;

	public AikanTextView(Context context) {
		super(context);
		this.context = context;
		textSize = getTextSize();
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		lineHeight = (int) (textSize + this.context.getResources()
				.getDimensionPixelSize(R.dimen.aikan_line_spacing));
	}

	public AikanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Uses aikan_default_text_size when android:textSize is absent or is not a resource
		// reference, for example a literal like 14sp.
		int textSizeId = attrs.getAttributeResourceValue(androidNamespace,
				"textSize", R.dimen.aikan_default_text_size);
		this.textSize = context.getResources().getDimensionPixelSize(textSizeId);

		int textColorId = attrs.getAttributeResourceValue(androidNamespace,
				"textColor", R.color.aikan_default_text_color);
		this.textColor = context.getResources().getColor(textColorId);

		int lineSpacingExtraId = attrs.getAttributeResourceValue(
				androidNamespace, "lineSpacingExtra", R.dimen.aikan_line_spacing);
		context.getResources().getDimensionPixelSize(lineSpacingExtraId);

		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		lineHeight = getLineHeight();
	}

	public AikanTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		textSize = getTextSize();
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		lineHeight = (int) (textSize + this.context.getResources()
				.getDimensionPixelSize(R.dimen.aikan_line_spacing));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Integer division drops a partial line: a measured height of 200px with a 30px line
		// height gives 6 lines.
		int maxLine = this.getMeasuredHeight() / lineHeight;
		if (maxLine < 0) {
			this.setVisibility(View.INVISIBLE);
		} else {
			this.setMaxLines(maxLine);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
