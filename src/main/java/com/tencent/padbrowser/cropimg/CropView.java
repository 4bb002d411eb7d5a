/*
 * imageRect is where the scaled bitmap is drawn and cropRect lies inside it, both in view
 * coordinates. onSizeChanged sets both, touch moves shift cropRect, and getCropRect maps it back
 * through scale to bitmap pixels for CropImage to cut.
 */
package com.tencent.padbrowser.cropimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the image fitted into the view with a crop frame of the given aspect ratio over it. The
 * frame starts as the largest one that fits, centred, and is moved by dragging.
 */
class CropView extends View {
	private Bitmap bitmap;
	private int aspectX;
	private int aspectY;
	/**
	 * View pixels per bitmap pixel. It is set in onSizeChanged and is zero before the first
	 * layout.
	 */
	private float scale;
	private RectF imageRect = new RectF();
	private RectF cropRect = new RectF();
	private float lastX;
	private float lastY;
	private Paint framePaint = new Paint();
	private Paint shadePaint = new Paint();

	CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
		super(context);
		this.bitmap = bitmap;
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
		shadePaint.setColor(0x88000000);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit scale keeps the whole bitmap visible. A 1000x500 bitmap in an 800x800 view gets
		// min(0.8, 1.6) = 0.8, so it is drawn 800x400, from y 200 to 600.
		scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		float iw = bitmap.getWidth() * scale;
		float ih = bitmap.getHeight() * scale;
		imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		float cw = iw;
		float ch = ih;
		// Without a ratio the frame covers the whole image.
		if (aspectX > 0 && aspectY > 0) {
			// Cross-multiplying compares iw/ih with aspectX/aspectY. A wider image gets a frame of
			// full height, otherwise full width: 800x400 at 1:1 gives a 400x400 frame.
			if (iw * aspectY > ih * aspectX) {
				cw = ih * aspectX / aspectY;
			} else {
				ch = iw * aspectY / aspectX;
			}
		}
		cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2,
				imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
	}

	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, imageRect, null);
		// Bands above and below span the full width, and the side bands span only between the
		// frame's top and bottom, so no area is shaded twice.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect, framePaint);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			moveBy(event.getX() - lastX, event.getY() - lastY);
			lastX = event.getX();
			lastY = event.getY();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The frame stays inside the image.
	 */
	void moveBy(float dx, float dy) {
		// Each delta is clamped to the room left on that side. A frame 10px from the left edge
		// that is dragged by -30 moves only -10.
		dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
		dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
		cropRect.offset(dx, dy);
		invalidate();
	}

	/**
	 * The frame in bitmap pixels.
	 */
	Rect getCropRect() {
		// Offsets from the image origin are divided by scale, rounded and clamped to the bitmap.
		// At scale 0.8, a frame at view x 200 over an image at x 0 starts at bitmap x 250.
		int left = Math.max(0, Math.round((cropRect.left - imageRect.left) / scale));
		int top = Math.max(0, Math.round((cropRect.top - imageRect.top) / scale));
		int right = Math.min(bitmap.getWidth(), Math.round((cropRect.right - imageRect.left) / scale));
		int bottom = Math.min(bitmap.getHeight(), Math.round((cropRect.bottom - imageRect.top) / scale));
		return new Rect(left, top, right, bottom);
	}
}
