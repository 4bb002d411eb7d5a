/*
 * A seek bar that draws a two-tone line and a thumb whose position is computed from currentPage.
 * Touches map the X position back to a page and notify every IndicatorPageChangeListener during
 * the drag; release or cancel also calls onPageSelected. The page count is read from
 * SummaryController at construction and again in refreshPageCount. bindTextViews must run before
 * onPageChanged, setCurrentPage or any touch, because they all write to the bound TextViews.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mtt.read.SummaryController;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.LinkedList;

public class AikanPageIndicator extends View implements View.OnTouchListener, AikanPageScroller.PageChangeListener {
	private int bitmapWidth;
	private int bitmapHeight;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	private Context context;

	private SummaryController summaryController;

	private Paint paint;
	/**
	 * Overwritten in the constructor with the seek bar width dimension; it caps the measured
	 * width.
	 */
	private int indicatorWidth = 300;
	private int pageCount;
	private int currentPage = 0;
	/**
	 * Added to every pixel offset reported to listeners; nothing shown changes it from 0.
	 */
	private int originX = 0;
	private float touchX;
	private LinkedList<IndicatorPageChangeListener> pageChangeListeners = new LinkedList<>();
	private boolean dragging = false;

	private TextView currentPageText;
	private TextView pageCountText;

	public AikanPageIndicator(Context context, SummaryController summaryController) {
		super(context);
		this.context = context;
		this.indicatorWidth = this.context.getResources().getDimensionPixelSize(R.dimen.aikan_seek_bar_width);

		this.summaryController = summaryController;
		pageCount = this.summaryController.getPageCount();

		initPaint();
		loadBitmaps();
		invalidate();
		setOnTouchListener(this);
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	private void loadBitmaps() {
		Resources res = context.getResources();
		leftBitmap = BitmapFactory.decodeResource(res, R.drawable.help_arrow_left);
		rightBitmap = BitmapFactory.decodeResource(res, R.drawable.help_arrow_right);
		// The arrow bitmaps are not drawn; only their size is read, and bitmapWidth shortens the
		// thumb's travel in pageToPixel.
		bitmapWidth = leftBitmap.getWidth();
		bitmapHeight = rightBitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		// The thumb covers 1/pageCount of the width but never less than 40px, e.g. 10 pages at
		// 600px give 60px, while 30 pages give 20, raised to 40.
		int thumbWidth = Math.max((int) ((1f / pageCount) * width), 40);
		// The 3px track is split into a 1px top colour and a 2px bottom colour, placed about the
		// view's middle; the thumb repeats the same split.
		int lineY = getHeight() / 2 - 1;
		Rect rect = new Rect();
		rect.left = 0;
		rect.right = width;
		rect.top = lineY;
		rect.bottom = lineY + 1;

		paint.setStrokeWidth(1f);
		paint.setColor(getContext().getResources().getColor(R.color.aikan_seek_bar_line_top));
		canvas.drawRect(rect, paint);

		rect.top = lineY + 1;
		rect.bottom = lineY + 3;
		paint.setStrokeWidth(2f);
		paint.setColor(getContext().getResources().getColor(R.color.aikan_seek_bar_line_bottom));
		canvas.drawRect(rect, paint);

		paint.setStrokeWidth(1f);
		paint.setColor(getContext().getResources().getColor(R.color.aikan_seek_bar_thumb_top));

		int slideLeft = pageToPixel(currentPage);
		Rect slide = new Rect();
		slide.left = slideLeft;
		slide.right = slideLeft + thumbWidth;
		slide.top = lineY;
		slide.bottom = lineY + 1;
		canvas.drawRect(slide, paint);

		paint.setStrokeWidth(2f);
		paint.setColor(getContext().getResources().getColor(R.color.aikan_seek_bar_thumb_bottom));
		slide.top = lineY + 1;
		slide.bottom = lineY + 3;
		canvas.drawRect(slide, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Grows by a tenth of indicatorWidth per page and stops at indicatorWidth, e.g. 4 pages at
		// 300 give 120 and 12 pages give 300; the parent's specs are not consulted.
		int desiredWidth = (int) (pageCount * (indicatorWidth / 10.0f));
		desiredWidth = Math.min(desiredWidth, indicatorWidth);

		int desiredHeight = context.getResources().getDimensionPixelSize(R.dimen.aikan_reading_textview_height);
		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	private int pixelToPage(int pixel) {
		int width = getMeasuredWidth();
		int page = 0;
		if (width == 0) {
			page = 0;
		} else {
			// Scales the touch position to a page and clamps it, e.g. width 300 with 10 pages maps
			// pixel 155 to 5.16, truncated to page 5.
			page = (int) (((float) pixel / (float) width) * pageCount);
			if (page < 0)
				page = 0;
			if (page > pageCount - 1)
				page = pageCount - 1;
		}
		return page;
	}

	private int pageToPixel(int pageNo) {
		// Leaves half a bitmap width at the right end, e.g. width 300 and bitmap 20 give 290, so
		// page 5 of 10 sits at 145.
		int maxPixel = getMeasuredWidth() - (bitmapWidth / 2);
		if (pageCount == 0)
			return 0;
		return (int) (maxPixel * ((float) pageNo / (float) pageCount));
	}

	/**
	 * Adds a page change listener.
	 * 
	 * @param listener
	 *            The listener.
	 */
	public void addPageChangeListener(IndicatorPageChangeListener listener) {
		pageChangeListeners.add(listener);
	}

	/**
	 * Handles page changes from the underlying content view pager.
	 * 
	 * @param newIndex
	 *            The new page's index.
	 */
	@Override
	public void onPageChanged(int newIndex) {
		currentPage = newIndex;
		currentPageText.setText("" + (currentPage + 1));
		pageCountText.setText("/" + pageCount);
		invalidate();
	}

	public void refreshPageCount() {
		pageCount = summaryController.getPageCount();
		invalidate();
	}

	public void setCurrentPage(int position) {
		currentPage = position;
		currentPageText.setText("" + (currentPage + 1));
		pageCountText.setText("/" + pageCount);
		invalidate();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void bindTextViews(TextView currentPageText, TextView pageCountText) {
		this.currentPageText = currentPageText;
		this.pageCountText = pageCountText;
		this.currentPageText.setText("" + (currentPage + 1));
		this.pageCountText.setText("/" + pageCount);
	}

	private void updateTextViews() {
		this.currentPageText.setText("" + (currentPage + 1));
		this.pageCountText.setText("/" + pageCount);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchX = event.getX();
		// Every touch action recomputes the page from X and re-sends onPageScrolled, so listeners
		// follow the finger continuously.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dragging = true;
			currentPage = pixelToPage((int) touchX);
			if (pageChangeListeners.size() > 0) {
				for (IndicatorPageChangeListener listener : pageChangeListeners) {
					listener.onPageScrolled(currentPage, (int) pageToPixel(currentPage) + originX);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			currentPage = pixelToPage((int) touchX);
			for (IndicatorPageChangeListener listener : pageChangeListeners) {
				listener.onPageScrolled(currentPage, (int) pageToPixel(currentPage) + originX);
			}

			dragging = true;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			// Release and cancel are both counted by the stat manager and end with onPageSelected
			// on the last page computed.
			AppEngine.getInstance().getStatManager().count(127);
			dragging = false;
			for (IndicatorPageChangeListener listener : pageChangeListeners) {
				listener.onPageScrolled(currentPage, (int) pageToPixel(currentPage) + originX);
				listener.onPageSelected(currentPage);
			}

		}

		invalidate();
		updateTextViews();
		return true;
	}

}
