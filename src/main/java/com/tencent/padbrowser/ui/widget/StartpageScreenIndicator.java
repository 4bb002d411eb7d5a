/*
 * Holds pageCount and a pixel offset that are set from outside. onDraw fills a rectangle from
 * offset to offset plus width/pageCount across the full height, in the indicator colour.
 * setScrollProgress turns a fraction of the view's width into that offset, using the width cached
 * by the last draw. The drag callbacks start the prebuilt show and hide animation sets, and
 * AniListener sets the view GONE when the hide set ends.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.ui.draganddrop.DragController;
import com.tencent.padbrowser.ui.draganddrop.DragSource;

/**
 * Draws a bar one page wide, shifted sideways by the scroll progress. It slides in when a drag starts and
 * slides out when a drag stops.
 */
public class StartpageScreenIndicator extends LinearLayout implements DragController.DragListener {
	public boolean visible;
	/**
	 * width and height are cached in onDraw, and offset is measured in pixels from the left edge.
	 */
	private int pageCount, width, height, offset;
	private Animation.AnimationListener animationListener;
	private Paint paint;
	private AnimationSet showAnimation;
	private AnimationSet hideAnimation;
	
	public StartpageScreenIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		visible = true;
		offset = 0;
		animationListener = new AniListener(this);
		paint = new Paint();
		initAnimations();
	}
	
	public StartpageScreenIndicator(Context context) {
		this(context, null);
	}
	
	private void initAnimations() {
		// Each set is built only once; later calls keep the existing sets.
		if(showAnimation == null) {
			showAnimation = new ScreenAnimationSet();
			showAnimation.setInterpolator(new AccelerateInterpolator());
			showAnimation.addAnimation(new AlphaAnimation(0.0f, 1.0f));
			// The show set starts one own height below its place, slides up into place and fades
			// in over 200 ms.
			showAnimation.addAnimation(new TranslateAnimation(
					Animation.ABSOLUTE, 0f, 
					Animation.ABSOLUTE, 0f, 
					Animation.RELATIVE_TO_SELF, 1.0f, 
					Animation.RELATIVE_TO_SELF, 0f));
			showAnimation.setDuration(200L);
			// fillAfter keeps the last frame applied after the animation ends.
			showAnimation.setFillAfter(true);
		}
		
		if(hideAnimation == null) {
			hideAnimation = new ScreenAnimationSet();
			hideAnimation.setInterpolator(new AccelerateInterpolator());
			hideAnimation.addAnimation(new AlphaAnimation(1.0f, 0.0f));
			// The hide set fades out while moving down by its own height and right by its own
			// width.
			hideAnimation.addAnimation(new TransformTranslateAnimation(
					Animation.ABSOLUTE, 0f, 
					Animation.ABSOLUTE, 0f, 
					Animation.RELATIVE_TO_SELF, 0f, 
					Animation.RELATIVE_TO_SELF, 1.0f));
			hideAnimation.addAnimation(new TransformTranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.ABSOLUTE, 0f,
					Animation.ABSOLUTE, 0f));
			hideAnimation.setDuration(200L);
			hideAnimation.setFillAfter(true);
			// Only the hide set carries the listener, so only hiding ends with the view GONE.
			hideAnimation.setAnimationListener(animationListener);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = this.getWidth();
		height = this.getHeight();
		paint.setStrokeWidth(height);
		paint.setColor(getContext().getResources().getColor(
				R.color.start_screen_indicator_color));
		Rect rect = new Rect();
		if (pageCount == 2) {
			rect.left = offset;
			// With width 600 and 3 pages, the bar is 200 px wide. At progress 0.5 the offset is
			// 300, so the bar covers 300 to 500.
			rect.right = offset + width / pageCount;
		}else{
			rect.left = offset;
			rect.right = offset + width / pageCount;
		}
		
		rect.top = 0;
		rect.bottom = height;
		canvas.drawRect(rect, paint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
				View.MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setScrollProgress(float progress) {
		// The offset uses the width cached by the last onDraw, so it stays 0 until the view has
		// been drawn once.
		offset = (int) (width * progress);
		invalidate();
	}
	
	@Override
	public void onDragStart(DragSource source, Object info, int action) {
		// Visibility is restored first, because the previous hide left the view GONE.
		setVisibility(VISIBLE);
		startAnimation(showAnimation);
	}

	@Override
	public void onDragEnd() {
		// The view stays visible until AniListener sees this set end.
		startAnimation(hideAnimation);
	}

	/**
	 * Sets the indicator to GONE when the animation it listens to ends, which here is only the
	 * hide set.
	 */
	public static class AniListener implements Animation.AnimationListener {

		final StartpageScreenIndicator indicator;

			public AniListener(StartpageScreenIndicator start) {
				indicator = start;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				indicator.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
	}
}
