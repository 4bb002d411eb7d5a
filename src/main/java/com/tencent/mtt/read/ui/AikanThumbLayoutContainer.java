/*
 * Horizontal container that adds pull-to-refresh headers at both ends of a horizontal scroll view.
 * Each header is hidden by a negative margin. Dragging past the start or end of the scroll view
 * opens that margin, and on release the header either springs back or starts a refresh.
 * onInterceptTouchEvent decides whether the container takes a gesture; onTouchEvent then feeds
 * each move to onPull and the release to handleRelease. One Scroller, shared by both sides,
 * animates the margins in computeScroll, and pullDirection chooses which side it drives. While
 * loading is true every touch is swallowed until finishLoading is called.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.tencent.padbrowser.common.utils.Logger;

/**
 * 整体单元布局容器
 */
public class AikanThumbLayoutContainer extends LinearLayout {
	// ----------------------------------------------------------------
	// 刷新状态
	public int leftState;
	/**
	 * Like leftState above, holds one of the REFRESH_VIEW_STATE_* values; both start at MOVING in
	 * initView and move through COMMING_REFRESH, REVERSED and LOADING as the header is dragged and
	 * released.
	 */
	public int rightState;

	// 刷新监听器
	private RefreshListener refreshListener;

	// 左部view
	private View leftHeaderView;

	// 右部view
	private View rightHeaderView;

	/**
	 * Raw screen X of the previous DOWN or MOVE event, shared by onInterceptTouchEvent and
	 * onTouchEvent so deltas carry on across the hand-off.
	 */
	private int lastTouchX;
	/**
	 * Both headers are -hiddenMargin, 70 px, wide and sit at a margin of -70 when hidden, so a
	 * margin above 0 means the header is fully out; computeScroll also uses it as the lower clamp.
	 */
	private int hiddenMargin = -70;

	// 0 left 1 right -1 none
	public int pullDirection = -1;

	/**
	 * True from startLoading until finishLoading; dispatchTouchEvent drops all touches while it is
	 * set.
	 */
	private boolean loading;

	/**
	 * Negated right margin from the last pullRight step, e.g. margin -50 gives 50; pullLeft only
	 * starts a new left pull while this is 0 or less.
	 */
	public int rightPullDistance;
	public Scroller scroller;
	public HorizontalScrollView scrollView;

	// 左边view
	private ImageView leftArrowImage;
	private TextView leftHintText;
	private ProgressBar leftProgressBar;

	// 右边view
	private ImageView rightArrowImage;
	private TextView rightHintText;
	private ProgressBar rightProgressBar;

	private Context context;

	/**
	 * Arrow rotations for crossing the refresh threshold: flipUp turns 0 to -180 degrees when the
	 * margin passes 0, and flipDown turns back when it drops again; both last 250 ms and hold
	 * their last frame.
	 */
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	public HorizontalScrollView getScrollView() {
		return scrollView;
	}

	public AikanThumbLayoutContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public AikanThumbLayoutContainer(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 获取子层的引用
		scrollView = (HorizontalScrollView) this.findViewById(R.id.aikan_home_push_scrollview);
		rightHeaderView = this.findViewById(R.id.right_more_header);
		LayoutParams layoutParams = (LayoutParams) rightHeaderView.getLayoutParams();
		layoutParams.rightMargin = hiddenMargin;
		layoutParams.width = -hiddenMargin;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;

		rightHeaderView.setLayoutParams(layoutParams);

		rightArrowImage = (ImageView) rightHeaderView.findViewById(R.id.aikan_thumb_head_arrow);
		rightHintText = (TextView) rightHeaderView.findViewById(R.id.aikan_thumb_head_tv);
		rightHintText.setTextColor(Color.argb(140, 255, 255, 255));
		rightProgressBar = (ProgressBar) rightHeaderView.findViewById(R.id.aikan_thumb_header_progress);
	}

	private void initView() {
		flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);// 停在最后一帧上

		flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);// 停在最后一帧上

		// -------------------------------------------------------------------
		scroller = new Scroller(context);

		// The left header is added in the constructor, before any inflated children, so it is
		// child 0 and the first layout child sits at index 1, which shouldInterceptMove relies on.
		leftHeaderView = LayoutInflater.from(context).inflate(R.layout.urlreader_aikan_thumb_head, null);

		leftArrowImage = (ImageView) leftHeaderView.findViewById(R.id.aikan_thumb_head_arrow);
		leftHintText = (TextView) leftHeaderView.findViewById(R.id.aikan_thumb_head_tv);
		leftHintText.setVisibility(View.GONE);
		leftHintText.setTextColor(Color.argb(140, 255, 255, 255));
		leftHeaderView.setMinimumWidth(50);

		/** 设置LP布局参数 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-(hiddenMargin), context.getResources()
				.getDimensionPixelSize(R.dimen.aikan_thumb_header_height));
		// Width 70 with leftMargin -70 places the whole header just off the left edge; pullLeft
		// grows this margin toward 0 and past it.
		lp.leftMargin = hiddenMargin;
		lp.gravity = Gravity.CENTER_VERTICAL;

		// 它首先会放置第一个子容器，它的位置在屏幕以外
		addView(leftHeaderView, lp);
		leftProgressBar = (ProgressBar) leftHeaderView.findViewById(R.id.aikan_thumb_header_progress);
		// Both sides start at rest; pullLeft refuses to act unless rightState is MOVING.
		leftState = REFRESH_VIEW_STATE_MOVING;
		rightState = REFRESH_VIEW_STATE_MOVING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.a("onTouchEvent", "event  =" + event);
		
		// Raw screen coordinates keep the delta between events independent of where this view
		// lies.
		int x = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int lastx = lastTouchX;
			Logger.a("movex", "ACTION_MOVE,lastx:" + lastx);
			Logger.a("movex", "ACTION_MOVE,x:" + x);
			// Delta since the previous event, positive when moving right; lastTouchX is updated
			// afterward so each MOVE reports only its own step.
			int margin = x - lastx;
			onPull(margin);
			lastTouchX = x;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Logger.a("TAG", "ACTION_UP");
			handleRelease();
			break;

		}
		//当前touch范围内已经有了控制  所以返回true  给予事件响应
		return true;
	}

	/**
	 * 处理手指松开后的操作
	 */
	private void handleRelease() {
		// Only the side named by pullDirection is settled, and only if it is not already loading:
		// a margin above 0 starts a refresh, anything else springs back. pullDirection is left as
		// is, so computeScroll keeps animating that side.
		if (pullDirection == 0 && leftState != REFRESH_VIEW_STATE_LOADING) {
			LayoutParams lp = (LayoutParams) leftHeaderView.getLayoutParams();
			Logger.a("TAG", "fling,lp.leftMargin=" + lp.leftMargin);

			if (lp.leftMargin > 0) // 完整的露出了刷新头
				triggerLeftRefresh();
			else
				// 没有拉到可以刷新的距离
				hideLeftHeader();
		} else if (pullDirection == 1 && rightState != REFRESH_VIEW_STATE_LOADING) {
			LayoutParams lp = (LayoutParams) rightHeaderView.getLayoutParams();
			Logger.a("TAG", "fling,nextView.rightMargin=" + lp.rightMargin);
			if (lp.rightMargin > 0)
				triggerRightRefresh();
			else
				resetRight();

		}

	}

	// 开始刷新 下载
	public void startLoading(boolean isLeft) {
		// Set before the listener runs, so if onRefresh calls finishLoading synchronously, loading
		// still ends false.
		loading = true;

		Logger.a("TAG", "onLoading");
		if (refreshListener != null)
			refreshListener.onRefresh(isLeft);
	}

	private void hideLeftHeader() {
		// Collapses the header, then resets the arrow to its resting image with no rotation and
		// hides the arrow, the spinner and the hint text.
		collapseLeft();
		leftArrowImage.setImageResource(R.drawable.aikan_thumb_pullbox);
		leftArrowImage.clearAnimation();

		leftArrowImage.setVisibility(View.GONE);
		leftProgressBar.setVisibility(View.GONE);
		leftHintText.setText("");
	}

	/** 向左拉收缩到默认的零宽度 */
	private void collapseLeft() {
		leftState = REFRESH_VIEW_STATE_MOVING;
		LayoutParams lp = (LayoutParams) leftHeaderView.getLayoutParams();
		// Scrolls from the current margin by -70 and computeScroll clamps at -70, so from -30 the
		// target -100 is held at -70, while from 20 the run ends at -50.
		scroller.startScroll(lp.leftMargin, 0, hiddenMargin, 0, 200);
		invalidate();
	}

	private void collapseRight() {

		rightState = REFRESH_VIEW_STATE_MOVING;
		LayoutParams lp = (LayoutParams) rightHeaderView.getLayoutParams();

		// Posts a ScrollRunnable with x 0 for the scroll view, then animates the right margin down
		// by 70, clamped the same way as the left.
		AikanThumbScrollView.postScrollTo(scrollView, scrollView.getChildAt(0), 0);
		scroller.startScroll(lp.rightMargin, 0, hiddenMargin, 0, 200);

		invalidate();
	}

	private void triggerLeftRefresh() {
		leftState = REFRESH_VIEW_STATE_LOADING;
		LayoutParams lp = (LayoutParams) leftHeaderView.getLayoutParams();
		int margin = lp.leftMargin;

		leftArrowImage.setVisibility(View.GONE);
		leftArrowImage.setImageDrawable(null);

		// Animates the margin to exactly 0, e.g. from 24 by -24, which leaves the 70 px header
		// fully visible while the spinner runs.
		scroller.startScroll(margin, 0, -margin, 0, 200);

		invalidate();

		leftProgressBar.setVisibility(View.VISIBLE);
		startLoading(true);
	}

	private void triggerRightRefresh() {

		rightState = REFRESH_VIEW_STATE_LOADING;
		LayoutParams lp = (LayoutParams) rightHeaderView.getLayoutParams();
		int margin = lp.rightMargin;

		rightArrowImage.setVisibility(View.GONE);
		rightArrowImage.setImageDrawable(null);

		// As on the left, the margin slides to 0 so the header stays fully shown during loading.
		scroller.startScroll(margin, 0, -margin, 0, 200);
		AikanThumbScrollView.postScrollTo(scrollView, scrollView.getChildAt(0), 0);

		invalidate();

		rightProgressBar.setVisibility(View.VISIBLE);

		startLoading(false);
	}

	/** 拉动时处理状态 */
	public void onPull(int margin) {

		// pullLeft gets first claim on every step; pullRight runs only when pullLeft declines.
		if (pullLeft(margin)) {

		} else {
			pullRight(margin);

		}
	}

	/**
	 * 处理向右拉时界面的变化过程
	 */
	private void pullRight(int margin) {

		LayoutParams lp = (LayoutParams) rightHeaderView.getLayoutParams();

		Logger.a("rightMove", "getMeasuredWidth =" + scrollView.getChildAt(0).getMeasuredWidth());
		Logger.a("rightMove", "scrollView.getScrollX() " + scrollView.getScrollX());
		Logger.a("rightMove", "getWidth() " + getWidth());
		Logger.a("rightMove", "rightMove rightMargin " + lp.rightMargin);

		// Acts only when the scroll view is at its right end, where content width is no more than
		// scrollX plus this view's width, e.g. content 900, width 600, scrollX 300.
		if (scrollView.getChildAt(0).getMeasuredWidth() <= scrollView.getScrollX() + getWidth()) {
			pullDirection = 1;
			// Damped by 0.3 and inverted: dragging left 50 px raises rightMargin by 15, so going
			// from -70 past 0 takes roughly 234 px of drag.
			lp.rightMargin = (int) (lp.rightMargin - 0.3f * margin);
			rightPullDistance = -lp.rightMargin;
			rightHeaderView.setLayoutParams(lp);
			rightHeaderView.invalidate();
			invalidate();
			AikanThumbScrollView.postScrollTo(scrollView, scrollView.getChildAt(0), 0);

			rightArrowImage.setVisibility(View.VISIBLE);
			rightProgressBar.setVisibility(View.GONE);
			Logger.a("TAG", "mRightViewRefreshState = " + rightState);
			Logger.a("TAG", "lp.rightMargin = " + lp.rightMargin);
			// The first step with a margin above 0 flips the arrow up and enters REVERSED; later
			// steps in that state change nothing.
			if (lp.rightMargin > 0 && rightState != REFRESH_VIEW_STATE_REVERSED) {
				rightArrowImage.setImageResource(R.drawable.aikan_thumb_pulled);
				rightArrowImage.clearAnimation();
				rightArrowImage.startAnimation(flipUpAnimation);
				rightState = REFRESH_VIEW_STATE_REVERSED;
				Logger.a("TAG", "现在处于左拉状态");

			} else if (lp.rightMargin <= 0 && rightState != REFRESH_VIEW_STATE_COMMING_REFRESH) {
				rightHintText.setText(R.string.aikan_thumb_pushback_push);
				rightArrowImage.setImageResource(R.drawable.aikan_thumb_pulled);
				// The flip-down plays only when coming back from REVERSED, not on the first step
				// out of rest.
				if (rightState != REFRESH_VIEW_STATE_MOVING) {
					rightArrowImage.clearAnimation();
					rightArrowImage.startAnimation(flipDownAnimation);
					Logger.a("TAG", "现在处于回弹状态");
				}
				rightState = REFRESH_VIEW_STATE_COMMING_REFRESH;

			}

		}
	}


	/**
	 * 处理向左拉时界面大的变化
	 */
	private boolean pullLeft(int margin) {

		// 如果是在回拉过程中向左拉 将不被处理
		if (rightState != REFRESH_VIEW_STATE_MOVING)
			return false;

		// 向左拉
		LayoutParams lp = (LayoutParams) leftHeaderView.getLayoutParams();
		// A left pull starts only with the scroll view at its left edge, the finger moving right
		// and no right pull recorded; once set, pullDirection stays 0, so later leftward steps
		// shrink the header again.
		if (scrollView.getScrollX() == 0 && margin > 0 && rightPullDistance <= 0)
			pullDirection = 0;

		if (pullDirection == 0 && leftState != REFRESH_VIEW_STATE_LOADING) {

			// Same 0.3 damping: a 50 px move adds 15 to leftMargin, so about 234 px of drag takes
			// it from -70 past 0.
			lp.leftMargin = (int) (lp.leftMargin + 0.3f * margin);

			leftHeaderView.setLayoutParams(lp);
			leftHeaderView.invalidate();
			invalidate();

			leftProgressBar.setVisibility(View.GONE);

			leftHintText.setVisibility(View.VISIBLE);
			leftArrowImage.setVisibility(View.VISIBLE);
			if (lp.leftMargin > 0 && leftState != REFRESH_VIEW_STATE_REVERSED) {
				leftArrowImage.setImageResource(R.drawable.aikan_thumb_pullbox);
				leftArrowImage.clearAnimation();
				leftArrowImage.startAnimation(flipUpAnimation);
				leftState = REFRESH_VIEW_STATE_REVERSED;
				Logger.a("TAG", "现在处于右拉状态");

			} else if (lp.leftMargin <= 0 && leftState != REFRESH_VIEW_STATE_COMMING_REFRESH) {
				leftHintText.setText(R.string.aikan_thumb_pushback_back);
				leftArrowImage.setImageResource(R.drawable.aikan_thumb_pullbox);
				if (leftState != REFRESH_VIEW_STATE_MOVING) {
					leftArrowImage.clearAnimation();
					leftArrowImage.startAnimation(flipDownAnimation);
					Logger.a("TAG", "现在处于回弹状态");
				}
				leftState = REFRESH_VIEW_STATE_COMMING_REFRESH;

			}
			// Returning true tells onPull the step was consumed, so pullRight is skipped.
			return true;
		}
		return false;

	}
	
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	// 改变为完成刷新 头部信息等恢复
	public void finishLoading() {

		Logger.a("TAG", "执行了=====finishLoading");
		// Any side not at rest is collapsed, not only the one that loaded; loading is cleared
		// last, after which touches pass through again.
		if (leftState != REFRESH_VIEW_STATE_MOVING)
			hideLeftHeader();

		if (rightState != REFRESH_VIEW_STATE_MOVING)
			resetRight();

		loading = false;
	}

	private void resetRight() {

		collapseRight();
		rightArrowImage.setImageResource(R.drawable.aikan_thumb_pulled);
		rightArrowImage.clearAnimation();

		rightArrowImage.setVisibility(View.GONE);
		rightHintText.setText("");
		rightProgressBar.setVisibility(View.GONE);
	}

	@Override
	// 拦截子层的消息，是否拦截交给上层处理
	public boolean onInterceptTouchEvent(MotionEvent e) {
		 Logger.a("onInterceptTouchEvent","e:" + e);
		/** 获取当前拦截的事件动作 */
		int action = e.getAction();
		// DOWN is recorded so the first intercepted MOVE has a reference point; returning true on
		// MOVE routes the rest of the gesture to onTouchEvent.
		int x = (int) e.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int margin = x - lastTouchX;
			if (shouldInterceptMove(margin))
				/** 拦截后会执行本容器的onTouchEvent() */
				return true;
			break;
		}
		return false;
	}

	@Override
	// 滚动中或加载中时吞掉所有触摸事件
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// computeScrollOffset also advances the Scroller; while the Scroller is unfinished or a
		// refresh is loading, events reach neither the children nor onTouchEvent.
		if (scroller.computeScrollOffset() || loading)
			return true;

		// 交给父类处理
		return super.dispatchTouchEvent(ev);
	}

	private boolean shouldInterceptMove(int margin) {

		// While either side is loading, every move is intercepted.
		if (leftState == REFRESH_VIEW_STATE_LOADING || rightState == REFRESH_VIEW_STATE_LOADING)
			return true;
		else {
			if (this.getChildCount() > 1) {
				// Index 1 is the first inflated child, since the left header is child 0.
				View lConView = this.getChildAt(1); // 第二个子控件
				if (lConView instanceof ListView) {
					ListView lListView = (ListView) lConView;
					// A list counts as at its top when the first row's top lies within 3 px of the
					// list padding and position 0 is the first visible.
					return (Math.abs(lListView.getChildAt(0).getTop() - lListView.getListPaddingTop()) < 3)
							&& lListView.getFirstVisiblePosition() == 0;
				} else if (lConView instanceof HorizontalScrollView) {

					HorizontalScrollView scrollView = (HorizontalScrollView) lConView;

					int scrollViewChildMeasureWidth = scrollView.getChildAt(0).getMeasuredWidth();
					int srollViewScrollX = scrollView.getScrollX();
					Logger.a("canScroll", "srollViewScrollX = " + srollViewScrollX);
					Logger.a("canScroll", "scrollViewChildMeasureWidth = " + scrollViewChildMeasureWidth);
					Logger.a("canScroll", "getWidth() = " + getWidth());
					Logger.a("canScroll", "scrollView.getWidth() = " + scrollView.getWidth());
					// 内嵌滚动控件已到左边界且继续向右滑动时，由外框处理
					if (srollViewScrollX == 0 && margin > 0) {
						pullDirection = 0;
						Logger.a("other", "外框处理");
						return true;
					}

					// At the right end and moving left, the container takes over as a right pull;
					// otherwise the scroll view keeps the move.
					if (scrollViewChildMeasureWidth <= getWidth() + srollViewScrollX && margin < 0) {
						Logger.a("other", "外框处理2");
						pullDirection = 1;
						return true;

					}
					Logger.a("other", "ScrollView的滑动处理");
					return false;

				}
			}
		}

		return false;
	}

	// 当本层管理的控件在处理手势轨迹的时候会被执行
	@Override
	public void computeScroll() {

		Logger.a("computeScroll", "nowpull = " + pullDirection);
		// Runs during drawing, and each invalidate asks for another pass, so the loop goes on
		// until the Scroller finishes; the current X goes to the header that pullDirection names,
		// never below -70.
		boolean scrolling = scroller.computeScrollOffset();
		if (scrolling && pullDirection == 0) {
			int i = scroller.getCurrX();
			LayoutParams lp = (LayoutParams) leftHeaderView.getLayoutParams();
			int k = Math.max(i, hiddenMargin);
			Logger.a("computeScroll", "i = " + i);
			Logger.a("computeScroll", "k = " + k);
			// 确保leftMargin不会小于hiddenMargin
			lp.leftMargin = k;
			leftHeaderView.setLayoutParams(lp);
			leftHeaderView.invalidate();
			invalidate();
		}

		if (scrolling && pullDirection == 1) {
			int i = scroller.getCurrX();
			Logger.a("computeScroll", "i = " + i);
			LayoutParams lp = (LayoutParams) rightHeaderView.getLayoutParams();
			int k = Math.max(i, hiddenMargin);
			Logger.a("computeScroll", "k = " + k);

			lp.rightMargin = k;
			rightHeaderView.setLayoutParams(lp);
			rightHeaderView.invalidate();
			invalidate();
		}
	}

	// ---------------------------------------------------------------
	public final static int REFRESH_VIEW_STATE_MOVING = 1; // 静止或回弹中的状态

	public final static int REFRESH_VIEW_STATE_COMMING_REFRESH = 2; // 已拉出但未达到刷新距离的状态

	public final static int REFRESH_VIEW_STATE_REVERSED = 3; // 已达到刷新距离，松开即刷新的状态

	public final static int REFRESH_VIEW_STATE_LOADING = 4; // 加载中的状态

	/** 刷新事件的回调接口 */
	public interface RefreshListener {
		/**
		 * Called from startLoading with true for the left header and false for the right; the
		 * receiver must call finishLoading when done, or touches stay blocked.
		 */
		public void onRefresh(boolean isLeft);

	}
}
