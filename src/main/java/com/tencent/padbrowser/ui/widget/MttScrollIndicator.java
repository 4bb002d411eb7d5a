/*
 * Draws one horizontal bar that marks which page of a paged view is showing. The owner sets the
 * page count once and passes a scroll ratio as scrolling goes on; the ratio becomes a pixel offset
 * using the width recorded at the last draw. The bar is one page-width wide minus side margins and
 * is drawn at that offset. pageCount must be set to a positive value before the first draw, since
 * onDraw divides by it.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.padbrowser.R;

public class MttScrollIndicator extends LinearLayout {

	private int pageCount;

	private int viewWidth, viewHeight;

	public boolean indicatorVisible = true;

	private int scrollOffset;

	private Paint paint;

	public MttScrollIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollOffset = 0;
		paint = new Paint();
	}

	public MttScrollIndicator(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Width and height are captured here, and setScrollRatio relies on this stored width.
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();

		paint.setStrokeWidth(viewHeight);
		paint.setColor(getContext().getResources().getColor(
				R.color.scrollindicator_color));

		Rect rect = new Rect();

		// With a width of 800 and 2 pages, the bar spans offset+40 to offset+360; with 4 pages it
		// spans offset+20 to offset+180.
		if (pageCount == 2) { // large margin
			rect.left = scrollOffset + 40;
			rect.right = scrollOffset + (viewWidth / pageCount) - 40;
		} else {
			rect.left = scrollOffset + 20;
			rect.right = scrollOffset + (viewWidth / pageCount) - 20;
		}
		rect.top = 0;
		// The bar runs from the top edge to two pixels short of the bottom.
		rect.bottom = viewHeight - 2;
		canvas.drawRect(rect, paint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		this.setMeasuredDimension(width, height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setScrollRatio(float scrollRatio) {
		// Before the first draw viewWidth is 0, so the offset stays 0. A ratio of 0.5 on an
		// 800-pixel view gives an offset of 400.
		this.scrollOffset = (int) (scrollRatio * viewWidth);
		this.invalidate();
	}

}
