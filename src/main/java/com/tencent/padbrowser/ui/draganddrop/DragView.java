package com.tencent.padbrowser.ui.draganddrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The picture of the dragged view that follows the finger inside the drag layer.
 */
public class DragView extends View {
	private final Bitmap bitmap;
	private Paint paint;

	public DragView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	/**
	 * A drop target tints the picture while the drag is over it; null restores it.
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
		invalidate();
	}

	/**
	 * Places the picture with its top left corner at (left, top) of the drag layer.
	 */
	void moveTo(int left, int top) {
		setTranslationX(left);
		setTranslationY(top);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	void recycle() {
		bitmap.recycle();
	}
}
