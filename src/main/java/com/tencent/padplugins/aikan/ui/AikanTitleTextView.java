/*
 * A title TextView that shows at most two lines and, while measuring, shrinks its text in 2px
 * steps until it roughly fits or reaches a floor. onMeasure uses the Paint's breakText to estimate
 * how many characters fit in one line of the width. It then applies the final size to the view and
 * sets the height to the line count times the new line height.
 */
package com.tencent.padplugins.aikan.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class AikanTitleTextView extends TextView {

	private final String androidNamespace = "http://schemas.android.com/apk/res/android";

	private float textSize;
	private int textColor;
	private Paint paint = new Paint();
	private Context context;
	/**
	 * Pixel floor for shrinking; only the attribute constructor replaces this default with the
	 * aikan_title_min_text_size dimension.
	 */
	private int minTextSize = 26;

	private int lineHeight;

	public AikanTitleTextView(Context context) {
		super(context);
		this.context = context;
		textSize = getTextSize();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
	}

	@SuppressWarnings("deprecation")
	public AikanTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		int textSizeId = attrs.getAttributeResourceValue(androidNamespace,
				"textSize", 0);
		// A result of 0 means android:textSize was absent or not a resource reference, so the size
		// TextView already parsed is kept.
		this.textSize = textSizeId != 0 ? context.getResources().getDimensionPixelSize(textSizeId) : getTextSize();

		int textColorId = attrs.getAttributeResourceValue(androidNamespace,
				"textColor", R.color.aikan_default_text_color);
		this.textColor = context.getResources().getColor(textColorId);

		attrs.getAttributeResourceValue(androidNamespace, "lineSpacingExtra", 0);
		
		this.lineHeight = getLineHeight();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(false);

		this.minTextSize = this.context.getResources().getDimensionPixelSize(
				R.dimen.aikan_title_min_text_size);
	}

	public AikanTitleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		textSize = getTextSize();
		
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (lineHeight == 0) {
			lineHeight = getLineHeight();
		}
		// An unspecified height gets two lines; otherwise as many whole lines as fit, e.g. 100px /
		// 36px gives 2.
		int maxLine = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 2 : heightSize / lineHeight;

		if (maxLine < 1) {
			this.setVisibility(View.INVISIBLE);
		} else {

			// 最多只显示两行
			if (maxLine > 2) {
				maxLine = 2;
			}
			this.setLines(maxLine);
			int textLength = this.getText().toString().length();
			int visilbeLength = paint.breakText(this.getText().toString(), true, widthSize, null);
			// shrink the text until it fits or the minimum size is reached
			while (textLength > visilbeLength * maxLine && !(textSize < minTextSize)) {
				textSize -= 2;
				paint.setTextSize(textSize);
				visilbeLength = paint.breakText(this.getText().toString(), true, widthSize, null);
			}

			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			this.lineHeight = getLineHeight();
			this.setMeasuredDimension(widthSize, maxLine * lineHeight);
		}
	}

}
