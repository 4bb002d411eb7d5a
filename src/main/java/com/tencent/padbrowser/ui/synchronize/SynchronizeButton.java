/*
 * Draws a button whose text is centred by hand and, while progress is running, a spinning icon to
 * the left of that text. startProgress loads the icon once, disables the button, swaps in
 * displayText and posts frameTicker. advanceFrame reposts frameTicker every 50 ms, or every 20 ms
 * in fast mode, until running is cleared. In fast mode each step also raises progress and rebuilds
 * the text. stopProgress clears the flag, removes the pending ticker and restores the plain label.
 * All of these methods share the running flag and one Paint.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;

public class SynchronizeButton extends Button {	
	private Drawable icon;
	/**
	 * Degrees added up by advanceFrame, 10 at a time; onDraw rotates the icon about its centre by
	 * this value.
	 */
	private float iconRotation = 0.0F;	
	private Paint paint;
	private String label;
	/**
	 * When non-null this replaces label in onDraw; setLabel and stopProgress reset it to null, so
	 * the bare label shows again.
	 */
	private String displayText;	
	private int progress = 1;	
	private boolean fastMode = false;	
	private int iconSize;
	private int iconPadding;
	private String suffixText;	
	private int retryCount = 0;
	private boolean running = false;		
	/**
	 * The last time the icon rotation was advanced; it throttles rotation to wall-clock time, not
	 * to how often frames run.
	 */
	private long animStartTime = 0L;	
	private long lastFrameTime = 0L;	
	private Runnable frameTicker = new SyncButtonRefreshTask(this);
	
	public SynchronizeButton(Context context) {
		this(context, null);
	}

	public SynchronizeButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SynchronizeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}	
	
	private void init(Context context, AttributeSet attrs) {
        getResources();
        
        paint = new Paint();      
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        applyTheme(context);
        // Fixed pixel sizes: the icon is drawn as a 30×30 square with 10 px between it and the
        // text.
        iconSize = 30;
        iconPadding = 10;
        suffixText = context.getString(R.string.retry_times_suffix);
	}

	public void applyTheme(Context context){
		paint.setColor(AppEngine.getInstance().getContext().getResources().getColor(R.drawable.bookmark_title_color));
		paint.setTextSize(AppEngine.getInstance().getContext().getResources().getDimension(R.dimen.bookmark_title_text_size));
	}

	@Override
	public void setEnabled(boolean enabled) {	
		// Only the paint colour changes here, and onDraw sets the text colour again from the
		// pressed state before every drawText.
		if(enabled) {
			applyTheme(getContext());
		}else{
			int textColor = getResources().getColor(R.color.web_settings_title_bg);
			paint.setColor(textColor);
		}		
		super.setEnabled(enabled);
	}

	public void setLabel(String text) {
		label = text;
		displayText = null;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int canvasWidth = getWidth();
		int canvasHeight = getHeight();
		// Skips drawing before layout gives the view a size, since the centring arithmetic below
		// would go negative.
		if(canvasWidth <= 0 || canvasHeight <= 0) {	
			return;		
		}		
		Paint p = paint;
		String text = (displayText != null) ? displayText : label;
		boolean hasText = (text != null);
		if(running) {
        	if(icon != null) {
        		Drawable d = icon;        		
        		int hWidth = hasText ? (int) p.measureText(text) : 0;
        		int iconSize = this.iconSize;
    			// Places the icon just left of the centred text: width 200, text 80 px wide, gives
    			// (200-80)/2 - 30 - 10 = 20. With no text the icon sits left of the middle.
    			int left = ((canvasWidth - hWidth) / 2) - iconSize - iconPadding;
    			int top = (canvasHeight - iconSize) / 2;
        		canvas.save();
        		canvas.translate(left, top);
        		// Rotation pivots on the icon's centre (15,15 for size 30) in the translated
        		// space, so the icon spins in place.
        		canvas.rotate(iconRotation, iconSize / 2, iconSize / 2);
        		d.setBounds(0, 0, iconSize, iconSize);
        		d.draw(canvas);
        		canvas.restore();
        	}
		}		
        if(hasText) {
        	Paint.FontMetrics fontMetrics = p.getFontMetrics();
        	// Text height runs from the font's top to its descent, so the whole glyph box is
        	// centred vertically.
        	int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
        	int left = (int) ((canvasWidth - p.measureText(text)) / 2);        	
        	int top = (canvasHeight - textHeight) / 2;        	
        	if(isPressed()){
        		p.setColor(AppEngine.getInstance().getContext().getResources().getColor(R.color.bookmark_title_press_color));
        	}else{
        		p.setColor(AppEngine.getInstance().getContext().getResources().getColor(R.drawable.bookmark_title_color));
        	}
            // ascent is negative, so top - ascent moves from the box's top edge down to the
            // baseline drawText expects.
            canvas.drawText(text, left, top - p.ascent(), p);
        }        
 	}
	
	public void startProgress() {
		// The drawable is loaded on the first start only and is then reused; advanceFrame does
		// nothing while it is null.
		if(icon == null) {
			icon = getResources().getDrawable(R.drawable.top_progress_refresh);
		}
		// A second start while running is ignored, so progress is not reset and the ticker is not
		// posted twice.
		if(!running) {		
			progress = 0;
			fastMode = false;
			displayText = label;			
			setEnabled(false);
    		running = true;
    		post(frameTicker);
    	}
	}
	
	public void stopProgress() {		
		if(running) {
			running = false;
			displayText = null;
			setEnabled(true);
			removeCallbacks(frameTicker);
			postInvalidate();
		}
	}
	
	public void setFastMode(boolean fastMode) {
		this.fastMode = fastMode;
		postInvalidate();
	}
	
	private void updateProgressText(int progress) {
		if(retryCount != 0) {			
			// With label "Sync", retryCount 2 and progress 45 this gives "Sync(2" + suffixText +
			// ")... 45%"; with a retry count of 0 the bracket is left out.
			displayText = label + "(" + retryCount + suffixText + ")... " + progress + "%";
		}else{
			displayText = label + "... " + progress + "%";
		}		
		this.progress = progress;
	}
	
	public void setRetryCount(int count) {
		retryCount = count;
	}

	// Runs one animation step and reschedules itself while the progress is running.
	final void advanceFrame() {				
		if(icon == null || !running) {
			return;
		}		
		long time = System.currentTimeMillis();		
		long delay = 50L;
		if(fastMode) {
			delay = 20L;
		}
		// Only fast mode moves progress: +5 per 20 ms step, capped at 100, so going from 0 takes
		// 20 steps, about 400 ms.
		if(fastMode) {
			progress += 5;
			if(progress > 100) {
				progress = 100;
			}
			updateProgressText(progress);
		}		
		// Rotation advances by 10° only when at least 50 ms have passed since the last advance,
		// whatever the posting delay.
		if(time - lastFrameTime >= 50L) {
			iconRotation += 10F;
			lastFrameTime = time;
		}
		postInvalidate();
		// Rescheduling itself keeps the animation going. The guard at the top stops the chain once
		// stopProgress clears running.
		postDelayed(frameTicker, delay);
	}
}
