/*
 * Shows a horizontally paged strip of image thumbnails whose URLs come from addItem. layout splits
 * the width into columns and pages, and draw paints each item shifted by scrollOffset, with a
 * loading placeholder until PictureManager returns the bitmap. Drags become scrollBy calls,
 * release starts a fling snapping to a page edge, and the AppCenterView feeds later movement back
 * through onScrolled. setViews must run before layout and before any touch.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.tencent.mtt.core.platform.QRect;
import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.mtt.ui.client.appcenter.AppCenterScrollListener;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterSoftwareDetailPage;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.PictureManager;

import java.util.Objects;
import java.util.Vector;

public class ClientRenderGallery extends ClientRenderObject implements
		AppCenterScrollListener {
	/**
	 * Bit set in dragState once a horizontal drag passes the 10 pixel threshold; dragState is
	 * otherwise 0.
	 */
	private static final byte DRAG = 0x01;
	private int left, itemWidth, paddingTop, paddingBottom, scrollbarOffset, iconTopMargin;
	private int iconTextGap;
	/**
	 * Image URL strings, each handed to PictureManager.loadBitmap when drawn.
	 */
	private Vector items;
	private Picture picture;
	private VelocityTracker velocityTracker;
	private float touchStartX;
	/**
	 * scrollOffset stays between width - contentWidth and 0, so it never shifts items right.
	 */
	private int scrollOffset = 0, contentWidth = 0;
	private byte dragState;
	private int itemGap;
	/**
	 * Height minus both paddings, fixed in the constructor, and used as the recording height in
	 * renderPicture.
	 */
	private int viewportWidth = 0;
	private int columnCount = 0;
	private int pageCount = 0;
	private Drawable scrollbarDrawable, itemFrame, itemBackground, loadingIcon, loadingText;
	private AppCenterView.FlingRunnable flingRunnable;
	private AppCenterView scrollView;
	private AppCenterSoftwareDetailPage detailPage;

	public void addItem(String item) {
		if (item != null) {
			items.add(item);
		}
	}

	public ClientRenderGallery(int aLeft, int aHeight) {
		left = aLeft;
		height = aHeight;

		items = new Vector();
		picture = new Picture();
		paddingTop = AppEngine.getInstance()
				.getContext().getResources().getDimensionPixelSize(
						R.dimen.appcenter_gallery_padding_top);
		paddingBottom = AppEngine.getInstance()
		.getContext().getResources().getDimensionPixelSize(
				R.dimen.appcenter_gallery_padding_bottom);
		viewportWidth = height - paddingTop - paddingBottom;
		itemWidth = AppEngine.getInstance().getContext().getResources()
				.getDimensionPixelSize(R.dimen.appcenter_gallery_item_width);
		scrollbarOffset = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_scrollbar_offset);
		itemFrame = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_gallery_item_frame);
		itemBackground = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_gallery_item_bg);
		loadingIcon = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_gallery_loading_icon);
		loadingText = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_gallery_loading_text);
		iconTopMargin = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_gallery_icon_top_margin);
		iconTextGap = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_gallery_icon_text_gap);
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void setWidth(int aWidth, int aReserve) {
		width = aWidth;
	}

	/**
	 * Records the unscrolled items at contentWidth by viewportWidth, so it needs layout first.
	 */
	public void renderPicture() {
		if (picture != null) {
			Canvas c = picture.beginRecording(contentWidth, viewportWidth);
			drawItems(new GraphicsContextImpl(c));
			picture.endRecording();
		}
	}

	@Override
	public void layout() {
		scrollOffset = 0;
		contentWidth = 0;
		// Width 1000 and itemWidth 220 give 4 columns and 120 leftover pixels split into 5 gaps of
		// 24. width must be at least itemWidth, or columnCount is 0 and these divisions throw.
		columnCount = width / itemWidth;
		itemGap = (width % itemWidth) / (columnCount + 1);
		if (flingRunnable == null) {
			flingRunnable = new AppCenterView.FlingRunnable(Objects.requireNonNull(scrollView));
		}
		if (items != null) {
			// Rounds up, so 10 items in 4 columns make 3 pages and contentWidth 3000.
			pageCount = (items.size() / columnCount);
			pageCount += (items.size() % columnCount != 0) ? 1 : 0;
			contentWidth = width * pageCount;
		}
	}

	/**
	 * Same item layout as draw, but without scrollOffset and with the row top at 0.
	 */
	public void drawItems(GraphicsContextImpl context) {
		if (items != null) {
			// item images are 5:3 (height:width)
			int _itemWidth = itemWidth - 5 * 2;
			// itemWidth 220 gives an inner width of 210 and a height of 350. height is rebuilt
			// from these, so getHeight reflects the last draw.
			int _itemHeight = _itemWidth * 5 / 3;
			height = paddingTop + _itemHeight + paddingBottom;
			int x;
			for (int i = 0; i < items.size(); i++) {
				x = getItemX(i);
				itemBackground.setBounds(1, 0, itemWidth, _itemHeight + 9);
				context.canvas.save();
				context.canvas.translate(x, 0);
				itemBackground.draw(context.canvas);
				context.canvas.restore();

				Bitmap image = PictureManager.getInstance().loadBitmap((String) items.get(i), (AppCenterView)view);
				// While the bitmap is missing, a loading icon and, iconTextGap below it, a loading
				// label are centered in the inner width.
				if (image == null) {
					int loadingTop = iconTopMargin + 2;
					loadingIcon.setBounds(2, 0, loadingIcon.getIntrinsicWidth(), loadingIcon.getIntrinsicHeight());
					context.canvas.save();
					context.canvas.translate(x + 5 + (_itemWidth - loadingIcon.getIntrinsicWidth()) / 2, loadingTop);
					loadingIcon.draw(context.canvas);
					context.canvas.restore();
					loadingTop += loadingIcon.getIntrinsicHeight() + iconTextGap;
					loadingText.setBounds(0, 0, loadingText.getIntrinsicWidth(), loadingText.getIntrinsicHeight());
					context.canvas.save();
					context.canvas.translate(x + 5 + (_itemWidth - loadingText.getIntrinsicWidth()) / 2, loadingTop);
					loadingText.draw(context.canvas);
					context.canvas.restore();
				} else {
					context.canvas.drawBitmap(image, null, new Rect(x + 5 + 2,
							2, x + 5 + _itemWidth, 2 + _itemHeight), context.paint);
				}
			}
		}
	}

	/**
	 * Pages sit one width apart, and each column adds itemWidth plus a gap, with a gap before the
	 * first. Index 5 in 4 columns gives 1000 + 220 + 2*24 = 1268.
	 */
	public int getItemX(int desiredIndex) {
		int x = 0;
		int row = desiredIndex / columnCount;
		int columnIndex = (desiredIndex % columnCount);
		x = row * width + columnIndex * itemWidth + (columnIndex + 1)
				* itemGap;
		return x;
	}

	private void drawScrollbar(Canvas c, int left, int top) {
		if (contentWidth > width) {
			if (scrollbarDrawable == null) {
				scrollbarDrawable = AppEngine.getInstance().getContext()
						.getResources().getDrawable(R.drawable.scrollbar_horizontal);
				scrollbarDrawable.setAlpha(255);
			}
			// Width 1000 and contentWidth 3000 give a 333 pixel thumb, and scrollOffset -1000
			// places it at 667 * -1000 / -2000 = 333. The divisors are nonzero because
			// contentWidth exceeds width.
			int sbw = width * width / contentWidth;
			int i = width - sbw;
			int sby = i * scrollOffset / (width - contentWidth);
			scrollbarDrawable.setBounds(sby + left, height + top
					- scrollbarOffset, sby + sbw + left, height + top);
			scrollbarDrawable.draw(c);
		}
	}

	@Override
	public void draw(GraphicsContextImpl context, int rowTop) {
		context.setColor(0xFF333333);
		context.drawRect(new QRect(left, rowTop, width, height), true);
		if (items != null) {
			int itemTop = rowTop + 2 + paddingTop;
			int _itemWidth = itemWidth - 5 * 2;
			int _itemHeight = _itemWidth * 5 / 3;
			height = paddingTop + _itemHeight + paddingBottom;
			int x;
			for (int i = 0; i < items.size(); i++) {
				x = getItemX(i) + scrollOffset;
				itemBackground.setBounds(1, 0, itemWidth, _itemHeight + 9);
				context.canvas.save();
				context.canvas.translate(x, itemTop);
				itemBackground.draw(context.canvas);
				context.canvas.restore();

				Bitmap image = PictureManager.getInstance().loadBitmap((String) items.get(i), (AppCenterView)view);
				if (image == null) {
					int loadingTop = iconTopMargin + itemTop;
					loadingIcon.setBounds(2, 0, loadingIcon.getIntrinsicWidth(), loadingIcon.getIntrinsicHeight());
					context.canvas.save();
					context.canvas.translate(x + 5 + (_itemWidth - loadingIcon.getIntrinsicWidth()) / 2, loadingTop);
					loadingIcon.draw(context.canvas);
					context.canvas.restore();
					loadingTop += loadingIcon.getIntrinsicHeight() + iconTextGap;
					loadingText.setBounds(0, 0, loadingText.getIntrinsicWidth(), loadingText.getIntrinsicHeight());
					context.canvas.save();
					context.canvas.translate(x + 5 + (_itemWidth - loadingText.getIntrinsicWidth()) / 2, loadingTop);
					loadingText.draw(context.canvas);
					context.canvas.restore();
				} else {
					context.canvas.drawBitmap(image, null, new Rect(x + 5 + 2,
							itemTop, x + 5 + _itemWidth, itemTop + _itemHeight), context.paint);
				}
			}
		}
		drawScrollbar(context.canvas, left, rowTop);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, int aTop, int aHeight) {
		// Events outside the gallery's vertical band are ignored so other rows can take them.
		if ((e.getY() < aTop + top) || (e.getY() > aTop + top + height)) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(e);
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = e.getX();
			dragState = 0;
			return false;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if ((dragState & DRAG) == DRAG) {
				// fling
				VelocityTracker vt = velocityTracker;
				// Velocity is in pixels per second. offset is the current page index and dx how
				// far past that page's start the scroll is.
				vt.computeCurrentVelocity(1000);
				int vtx = (int) vt.getXVelocity();
				int startX = Math.abs(scrollOffset);
				int dx = startX % width;
				scrollView.setScrollBounds(scrollOffset, width,
						contentWidth);
				int offset = Math.abs(scrollOffset) / width;
				if (vtx < 0) {
					if (offset < (pageCount)) {
						// Leftward motion moves to the next page when faster than 600 or past half
						// way, or else returns to the current page. Width 1000, scrollOffset -1300
						// and velocity -200 return by 1300 - 1000 = 300.
						if (vtx < -600 || dx > width / 2) {
							int x = -(offset + 1) * width - scrollOffset;
							flingRunnable.startScroll(scrollOffset, x);
						} else {
							int x = -scrollOffset - width * offset;
							flingRunnable.startScroll(-scrollOffset, x);
						}
					}
				} else if (offset >= 0) {
					// Other velocities snap back unless the speed is at most 600 and the scroll is
					// at least half way, in which case it moves to the next page.
					if (vtx > 600 || dx < width / 2) {
						int x = -scrollOffset - width * offset;
						flingRunnable.startScroll(-scrollOffset, x);
					} else {
						int x = -(offset + 1) * width - scrollOffset;
						flingRunnable.startScroll(scrollOffset, x);
					}
				}
			}
			dragState = 0;
			// Up and cancel always end the drag, reset the detail page's touch state and recycle
			// the tracker.
			if (detailPage != null) {
			    detailPage.resetTouchState();
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (contentWidth > width) {
				// The first move beyond 10 pixels starts the drag and registers this gallery as
				// scrollView's scroll listener; only that move returns true.
				if (dragState == 0) {
					if (Math.abs(e.getX() - touchStartX) > 10) {
						touchStartX = e.getX();
						dragState = DRAG;
						scrollView.setScrollListener(this, (byte) 0x00);
						return true;
					}
				} else if (dragState == DRAG) {
					int dx = (int) (touchStartX - e.getX());
					if (Math.abs(dx) > 0) {
						scrollBy(dx);
						touchStartX = e.getX();
					}
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Clamps scrollOffset to [width - contentWidth, 0]. With contentWidth 3000, scrollOffset -1900
	 * and dx 300, dx becomes 100 and the offset lands at -2000. Redraws only on change.
	 */
	public void scrollBy(int dx) {
		if ((scrollOffset - dx) > 0) {
			dx = scrollOffset;
		} else if ((scrollOffset - dx) < width - contentWidth) {
			dx = scrollOffset - (width - contentWidth);
		}
		if (Math.abs(dx) > 0) {
			scrollOffset -= dx;
			scrollView.redraw();
		}
	}

	@Override
	public ClientRenderButton getButton() {
		return null;
	}

	@Override
	public boolean onScrolled(int l, int t, int oldl, int oldt) {
		boolean ret = false;
		if (contentWidth > width) {
			int dx = l - oldl;
			scrollBy(dx);
			ret = true;
		}
		return ret;
	}

	@Override
	public void onScrollStopped() {
	}

	/**
	 * Must precede layout, which wraps v in a FlingRunnable, and touch handling, which scrolls and
	 * redraws through v.
	 */
	public void setViews(AppCenterView v, AppCenterSoftwareDetailPage containerPage) {
		scrollView = v;
		detailPage = containerPage;
	}
}
