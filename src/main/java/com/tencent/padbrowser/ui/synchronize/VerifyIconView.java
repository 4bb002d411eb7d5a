/*
 * Image view for the captcha that can also draw an AnimationDrawable frame over its image.
 * showNextFrame selects a frame and reposts itself through VerifyFrameTask after that frame's
 * duration, and onDraw paints the selected frame while running is set. stopAnimation clears the
 * flag and removes the pending task, which ends the cycle.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 验证码显示view
 *
 */
public class VerifyIconView extends ImageView
{
	
	private AnimationDrawable frameAnimation;
	private Runnable frameTask;
	private boolean running;
	private int frameIndex;

	public VerifyIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	    running = false;
		frameIndex = 0;
		
		frameTask = new VerifyFrameTask(this);
		
	}
	
	public VerifyIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerifyIconView(Context context) {
		this(context, null);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running)
			return;
		
		if (frameAnimation != null) {
			Drawable frame = frameAnimation.getCurrent();
			canvas.save();
			
			// The frame is a square two thirds of the view's height, centred; e.g. a 300x90 view
			// gives a 60x60 frame at x 120, y 15.
			int imgHeight = getHeight() * 2 / 3;
			int imgWidth = imgHeight;
			
			int x = (getWidth() - imgWidth) / 2;
			
			int y = (getHeight() - imgHeight) / 2;
			
			canvas.translate(x, y);

			frame.setBounds(0, 0, imgWidth, imgHeight);
			frame.draw(canvas);
			canvas.restore();
		}
	}

	public void stopAnimation() {
		running = false;
		removeCallbacks(frameTask);
		postInvalidate();
	}

	final void showNextFrame() {
		if (frameAnimation == null || !running)
			return;
		
		// An index past the last frame wraps back to 0 before it is selected.
		if (frameIndex > frameAnimation.getNumberOfFrames() - 1) {
			frameIndex = 0;
		}
		
		frameAnimation.selectDrawable(frameIndex);
		postInvalidate();
		int duration = frameAnimation.getDuration(frameIndex);
		
		postDelayed(frameTask, duration);//定时切换到下一帧显示
		frameIndex++;
	}
	
	
}
