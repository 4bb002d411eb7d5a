/*
 * A touch panel that lets the user drag an inflated content panel along one axis, chosen by the
 * first move beyond 10 px. The panel is clamped inside this view and snaps back to the top-left
 * corner on release. On release, a long enough vertical drag pages the current tab's web view up
 * or down, and a long rightward drag posts a message to the main handler and records a statistic.
 * A press and a release both inside the central band post another message. onLayout caches the
 * sizes that onTouchEvent relies on, so touches are only meaningful after a layout pass.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.tab.Tab;

public class DirectionLayout extends RelativeLayout {
	public DirectionLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public DirectionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public DirectionLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * The view* and content* fields below are refreshed on every onLayout call.
	 */
	private RelativeLayout contentLayout;
	public int contentHeight;
	public int contentWidth;
	public int viewBottom;
	public int viewHeight;
	private LineAnimate lineAnimator;
	public int viewLeft;
	public int viewTop;
	public int viewWidth;
	private ImageView indicatorView;
	private Context context;
	private float touchX = 0.0F;
	private float touchY = 0.0F;
	private float downX = 0.0F;
	private float downY = 0.0F;
	private boolean verticalSwipe = false;
	private boolean horizontalSwipe = false;
	private boolean swipeStarted = false;

	/**
	 * Rebuilt on each ACTION_DOWN as a band contentWidth wide and contentHeight tall, centred
	 * vertically. For example, viewHeight 600 and contentHeight 100 give rows 250 to 350, spanning
	 * x from 0 to contentWidth.
	 */
	private Rect touchArea;

	protected void initView()
	{
		int i = R.layout.direction_layout;
		LayoutInflater.from(getContext()).inflate(i ,this);

		this.contentLayout = ((RelativeLayout) findViewById(R.id.direction_content));
		this.indicatorView = ((ImageView) findViewById(R.id.direction_rotate_button));
		this.lineAnimator = new LineAnimate(this);
		this.touchArea = new Rect();
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		this.viewWidth = getWidth();
		this.viewHeight = getHeight();
		this.viewBottom = getBottom();
		this.viewLeft = getLeft();
		this.viewTop = getTop();
		this.contentWidth = this.contentLayout.getWidth();
		this.contentHeight = this.contentLayout.getHeight();
		// Places the panel at (0,0) on every layout pass, overriding the RelativeLayout placement;
		// this is the rest position that ACTION_UP restores.
		this.contentLayout.layout(0, 0, this.contentWidth, this.contentHeight);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// Updated before the action is checked, so ACTION_UP sees the raw, unclamped release
		// point.
		this.touchX = event.getX();
		this.touchY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = event.getX();
			this.downY = event.getY();
			this.touchArea.set(0, this.viewHeight / 2 - this.contentHeight / 2, this.contentWidth, this.viewHeight / 2 + this.contentHeight / 2);
		} else {
			Rect localRect;
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Locks the gesture to the horizontal axis when x moved more than 10 px, y moved
				// less than 10 px and the press began inside the band. A move beyond 10 px on both
				// axes locks neither axis, though a later move can still lock one.
				if ((Math.abs(this.downX - this.touchX) > 10.0F) && (Math.abs(this.downY - this.touchY) < 10.0F) && (this.touchArea.contains((int) this.downX, (int) this.downY))
						&& (!this.swipeStarted)) {
					this.horizontalSwipe = true;
					this.swipeStarted = true;
				}
				if ((Math.abs(this.downX - this.touchX) < 10.0F) && (Math.abs(this.downY - this.touchY) > 10.0F) && (this.touchArea.contains((int) this.downX, (int) this.downY))
						&& (!this.swipeStarted)) {
					this.verticalSwipe = true;
					this.swipeStarted = true;
				}
				if (this.horizontalSwipe) {
					// Clamps x to the range 0 to viewWidth - contentWidth, so the panel's left
					// edge follows the finger without leaving the view. With a width of 800 and a
					// content width of 100, a touch at 750 is placed at 700.
					if (this.touchX < 0.0F) {
						this.touchX = 0.0F;
					}
					if (this.touchX > this.viewWidth - this.contentWidth) {
						this.touchX = (this.viewWidth - this.contentWidth);
					}
					this.contentLayout.layout(
							(int) this.touchX,
							this.contentLayout.getTop(), (int) this.touchX
									+ this.contentLayout.getWidth(),
							this.contentLayout.getTop()
									+ this.contentLayout.getHeight());
				}
				if (this.verticalSwipe) {
					// The same clamp vertically: the panel's top edge stays between 0 and
					// viewHeight - contentHeight.
					if (this.touchY < 0.0F) {
						this.touchY = 0.0F;
					}
					if (this.touchY > this.viewHeight - this.contentHeight) {
						this.touchY = (this.viewHeight - this.contentHeight);
					}
					this.contentLayout.layout(
							this.contentLayout.getLeft(), (int) this.touchY,
							this.contentLayout.getLeft()
									+ this.contentLayout.getWidth(), (int) this.touchY
									+ this.contentLayout.getHeight());
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				localRect = new Rect();
				// The panel snaps back to its rest position before any action is chosen.
				this.contentLayout.layout(0, 0, this.contentWidth,
						this.contentHeight);
				// Pages up when the release lies more than a third of the height above the centre.
				// With viewHeight 600, the centre is 300 and the margin is 200, so touchY must be
				// under 100.
				if ((this.verticalSwipe)
						&& (this.viewHeight / 2 - this.touchY > this.viewHeight / 3)) {

					int index = AppEngine.getInstance()
							.getTabControl().getCurrentIndex();
					Tab tab = AppEngine.getInstance().getTabControl().getTab(index);

					if (tab.getWebView() != null) {
						tab.getWebView().pageUp(false);
					}

				}
				// Pages down when the release lies more than a third of the height below the
				// centre; with viewHeight 600, touchY must exceed 500.
				if ((this.verticalSwipe)
						&& (this.viewHeight / 2 - this.touchY < -this.viewHeight / 3)) {

					 int index = AppEngine.getInstance()
					 .getTabControl().getCurrentIndex();
					 Tab tab = AppEngine.getInstance().getTabControl().getTab(index);

					if (tab.getWebView() != null) {
						tab.getWebView().pageDown(false);
					}

				}
				if ((this.horizontalSwipe)
						&& (this.viewWidth / 2 - this.touchX > this.viewWidth / 3)) {
				}
				// With a width of 900, this fires when the release is past x = 750.
				if ((this.horizontalSwipe)
						&& (this.viewWidth / 2 - this.touchX < -this.viewWidth / 3)) {
					AppEngine.getInstance()
					.getMainHandler()
					.sendEmptyMessage(65);
					AppEngine.getInstance().getStatManager().recordUserBehavior(75);
				}
				// Checked independently of the swipe branches above, so a gesture that starts and
				// ends inside the band can trigger both this and a page or swipe action.
				if ((this.touchArea.contains((int) this.touchX,
						(int) this.touchY))
						&& (this.touchArea.contains((int) this.downX,
								(int) this.downY))) {
					AppEngine.getInstance()
					.getMainHandler()
					.sendEmptyMessage(44);
					AppEngine.getInstance().getStatManager().recordUserBehavior(73);
				}
				// Clears the axis lock so the next gesture chooses its axis afresh.
				this.swipeStarted = false;
				this.horizontalSwipe = false;
				this.verticalSwipe = false;
			} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			}

		}

		// Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}
}
