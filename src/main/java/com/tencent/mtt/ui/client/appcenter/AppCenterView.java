/*
 * A custom View that keeps a stack of app-center pages, with pageIndex pointing at the current
 * one, and draws that page. While animating is set it also draws a loading or page-dot overlay
 * stepped frame by frame. Loads are queued on AppCenterMessageHandler with a 5 ms delay; that
 * handler issues requests and sets animating and animType, and onDraw then advances one frame
 * every 200 ms through redrawHandler. Navigation methods report to the AppCenteStateListener.
 * FlingRunnable drives the Scroller and reports through scrollOffset and AppCenterScrollListener.
 */
package com.tencent.mtt.ui.client.appcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.tencent.padbrowser.R;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterBasePage;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterHandleListener;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterSoftwareDetailPage;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterSoftwareListPage;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderList;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderTab;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderTabItem;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.PictureManager;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.PictureTask;

import java.util.ArrayList;
import java.util.List;

public class AppCenterView extends View implements AppCenterHandleListener, PictureTask.PictureTaskListener {
	/**
	 * The frame interval is duration / 5 = 200 ms, so the six frames cycle every 1200 ms.
	 */
	private final int duration = 1000;
	
	/**
	 * frameIndex indexes this array; advanceFrame wraps at 6 and drawPageIndicator draws 6 dots,
	 * so both literals must match this length.
	 */
	private final int[] frameDrawables = new int[] { 
		R.drawable.creatingframe01, R.drawable.creatingframe02, 
		R.drawable.creatingframe03, R.drawable.creatingframe04, 
		R.drawable.creatingframe05, R.drawable.creatingframe06 };
	
	/**
	 * Set once the current page consumes a touch; while it is true, every touch invalidates the
	 * view.
	 */
	private boolean dirty;
	
	/**
	 * Index of the current page, or -1 while pages is empty. Pages after it are forward pages left
	 * behind by goBack until trimForwardPages removes them.
	 */
	private int pageIndex;
	/**
	 * 0 means horizontal, so the x axis is used for scrolling and flinging; any other value means
	 * vertical.
	 */
	byte orientation;

	/**
	 * Holds AppCenterBasePage objects; addPage appends to it and trimForwardPages removes from it.
	 */
	private List pages;
	
	private AppCenterMessageHandler messageHandler;
	private AppCenterRedrawHandler redrawHandler;
	
	private AppCenterStateHandler stateHandler;
	
	public Scroller scroller; 
	
	/**
	 * The negated scroller position: onScrollChanged stores -x (or -y), and a fling starts from
	 * -scrollOffset.
	 */
	int scrollOffset;
	/**
	 * minOffset and maxOffset are the bounds passed to clampOffset; maxOffset is also the fling
	 * range.
	 */
	int minOffset;
	int maxOffset;
	
	AppCenterScrollListener scrollListener;
	
	AppCenteStateListener stateListener;
	
	private int width;
	private int height;
	
	/**
	 * Stored by setSize and only read back when onSizeChanged passes it to setSize again.
	 */
	private int spacing;
	
	AppCenterOvershootInterpolator interpolator;
	
	boolean animating;
	/**
	 * 0 draws the loading indicator, 1 draws the page dots, and -1 draws nothing.
	 */
	byte animType;
	
	private int frameIndex;
	
	/**
	 * -1 means no frame has been timed yet, so the next animated onDraw advances a frame at once.
	 */
	private long lastFrameTime;
	
	/**
	 * Shared by onDraw, notifyPageRefresh and updatePageState. postRefresh uses postInvalidate,
	 * which may run off the UI thread, so recordPicture must not overlap with drawing.
	 */
	private final Object lock;
	
	public AppCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dirty = false;
		orientation = 0;
		animating = false;
		animType = -1;
		frameIndex = 0;
		lastFrameTime = -1;
		lock = new Object();
		
		setBackgroundColor(0xFFEDEDED);
		
		// The interpolator must exist before the Scroller that takes it; FlingRunnable later
		// changes it through this field.
		interpolator = new AppCenterOvershootInterpolator();
		scroller = new Scroller(context, interpolator);
		
		// Each Handler binds to the looper of the thread that builds the view.
		messageHandler = new AppCenterMessageHandler(this);
		redrawHandler = new AppCenterRedrawHandler(this);
		stateHandler = new AppCenterStateHandler(this);
		
		initViewFlags();
		initContext(context);
		initPages();
	}
	
	private void initViewFlags() {
		// Without setWillNotDraw(false), onDraw would not be called for this View.
		setWillNotDraw(false);
		setWillNotCacheDrawing(true);
		setClickable(true);
		setLongClickable(true);
		setFocusableInTouchMode(true);
		setFocusable(true);
		requestFocus();
	}
	
	private void initContext(Context context) {
	}
	
	private void initPages() {
		pageIndex = -1;
		pages = new ArrayList();
	}
	
	public void setScrollListener(AppCenterScrollListener l, byte orientation) {
		this.scrollListener = l;
		this.orientation = orientation;
	}

	public void setStateListener(AppCenteStateListener l) {
		this.stateListener = l;
	}
	
	public void setScrollBounds(int offset, int min, int max) {
		this.scrollOffset = offset;
		this.minOffset = min;
		this.maxOffset = max;
	}
	
	/**
	 * Pages are resized here but not laid out; callers follow up with refreshPages, which calls
	 * layout.
	 */
	public void setSize(int w, int h, int d) {
		this.width = w;
		this.height = h;
		
		this.spacing = d;
		
		for (int i = 0; i < pages.size(); i++) {
			AppCenterBasePage page = (AppCenterBasePage) pages.get(i);
			if (page != null) {
				Logger.log("bug","setSize = " + width + "," + height);
				page.setSize(width, height);
			}
		}
	}
	
	/**
	 * The panel gives the view less height than the screen size resize passes (a title bar sits
	 * above it), so pages take the view's own size once it is laid out.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Layout supplies only width and height, so the stored spacing is passed back unchanged.
		setSize(w, h, spacing);
		// Pages are laid out before refresh records their picture, so the recording uses the new
		// size.
		refreshPages();
		refresh();
	}
	
	/**
	 * Lays out every page on the stack, including back and forward pages, not only the current
	 * one.
	 */
	public void refreshPages() {
		for (int i = 0; i < pages.size(); i++) {
			AppCenterBasePage page = (AppCenterBasePage) pages.get(i);
			if (page != null) {
				page.layout();
			}
		}
	}
	
	public void openPage(byte id) {
		openPageWithArg(id, null);
	}
	
	public void openPageWithArg(byte pageType, String softwareId) {
		openPageWithArgs(pageType, null, softwareId);
	}
	
	/**
	 * Type 0 pushes a new software list page. Type 1 clears the current list's request key, then
	 * pushes a detail page and queues its load. Any other type does nothing. addPage fires
	 * onPagesChanged first, and onPageReset follows.
	 */
	public void openPageWithArgs(byte pageType, String softwareName, String softwareId) {
		switch (pageType) {
		case 0:
		{
			AppCenterBasePage page = createSoftwareListPage();
			addPage(page);
			
			if (stateListener != null) {
				stateListener.onPageReset();
			}
			break;
		}
		case 1:
		{
			AppCenterBasePage currPage = getCurrentPage();
			if (currPage != null && currPage instanceof AppCenterSoftwareListPage) {
				AppCenterSoftwareListPage softwareListPage = (AppCenterSoftwareListPage) currPage;
				softwareListPage.getChannelList().setRequestKey(null);
			}
			
			AppCenterBasePage page = createDetailPage(softwareName, softwareId);
			addPage(page);
			
			if (stateListener != null) {
				stateListener.onPageReset();
			}
		
			// The load runs 5 ms later through messageHandler code 2, after the detail page has
			// become current.
			scheduleDetailLoad(softwareId);
			break;
		}
		}
	}

	public void redraw() {
		invalidate();
	}
	
	/**
	 * refresh calls invalidate and must run on the UI thread; postRefresh uses postInvalidate
	 * instead.
	 */
	public void refresh() {
		notifyPageRefresh();
		invalidate();
	}
	
	public void postRefresh() {
		notifyPageRefresh();
		postInvalidate();
	}
	
	/**
	 * Draws the current page, then the overlay. A frame advances only when at least 200 ms have
	 * passed since the last one, and each advance posts the next redraw. An extra invalidate
	 * earlier than that, for example from a touch at 50 ms, redraws without advancing or posting.
	 * The loop stops once animating is false.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (lock) {
			if (getCurrentPage() != null) {
				getCurrentPage().draw(canvas);
			}
			if (animating) {
				drawAnimation(canvas);
				// update animation
				if (lastFrameTime == -1 || (System.currentTimeMillis() - lastFrameTime >= duration / 5)) {
					lastFrameTime = System.currentTimeMillis();
					advanceFrame();
					// taskTime measures only the advanceFrame call; when it is 0 the next redraw
					// comes 200 ms later.
					long taskTime = System.currentTimeMillis() - lastFrameTime;
					if (taskTime < duration / 5) {
						redrawHandler.sendEmptyMessageDelayed(0, (duration / 5) - taskTime);
					} else {
						redrawHandler.sendEmptyMessageDelayed(0, 5);
					}
				}
			}
		}
	}
	
	/**
	 * With animType -1 no overlay is drawn, yet onDraw still times frames while animating is set.
	 */
	private void drawAnimation(Canvas canvas) {
		switch (animType) {
		case 0:
			drawLoadingIndicator(canvas);
			break;
		case 1:
			drawPageIndicator(canvas);
			break;
		}
	}
	
	/**
	 * Stacks three drawables, each centered horizontally: background, then hint, then the current
	 * animation frame, with gap between them. The stack is drawn only when there is no page or the
	 * page is empty.
	 */
	private void drawLoadingIndicator(Canvas canvas) {
		AppCenterBasePage page = getCurrentPage();
		// only draw indicator when page is empty
		if (page == null || page.isEmpty()) {
			int h = height;
			Drawable drawable = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.creatingacceptbgbig01);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Drawable animation = AppEngine.getInstance().getContext().getResources().getDrawable(frameDrawables[frameIndex]);
			animation.setBounds(0, 0, animation.getIntrinsicWidth(), animation.getIntrinsicHeight());
			Drawable hint = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.creatingacceptorangefront);
			hint.setBounds(0, 0, hint.getIntrinsicWidth(), hint.getIntrinsicHeight());
			
			int gap = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.creating_gap);
			int totalH = drawable.getIntrinsicHeight() + animation.getIntrinsicHeight() + hint.getIntrinsicHeight() + gap * 2;
			int y = 0;
			// On a list page the tab bar height is excluded. Example: height 800, tab 60, totalH
			// 300 gives h = 740 and y = 60 + (740 - 300) / 2 = 280.
			if (page != null && page instanceof AppCenterSoftwareListPage) {
				int tabH = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_tab_height);
				h -= tabH;
				y += tabH;
			}
			y += (h - totalH) / 2;
			
			canvas.save();
			canvas.translate((width - drawable.getIntrinsicWidth()) / 2, y);
			drawable.draw(canvas);
			canvas.restore();
			y += drawable.getIntrinsicHeight() + gap;
			canvas.save();
			canvas.translate((width - hint.getIntrinsicWidth()) / 2, y);
			hint.draw(canvas);
			canvas.restore();
			y += hint.getIntrinsicHeight() + gap;
			canvas.save();
			canvas.translate((width - animation.getIntrinsicWidth()) / 2, y);
			animation.draw(canvas);
			canvas.restore();
		}
	}
	
	/**
	 * Draws six dots along the bottom edge, with the dot at frameIndex drawn active. Example:
	 * width 480, dot width 10, gap 6 gives a row 60 + 30 = 90 wide starting at x = 195.
	 */
	private void drawPageIndicator(Canvas canvas) {
		Drawable activeDrawable = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.activefiguredefault);
		activeDrawable.setBounds(0, 0, activeDrawable.getIntrinsicWidth(), activeDrawable.getIntrinsicHeight());
		Drawable drawable = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.figuredefault);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		
		int gap = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.indicator_gap);
		int padding = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.indicator_bottom_margin);
		
		int startX = (width - (activeDrawable.getIntrinsicWidth() * 6 + gap * 5)) / 2;
		int startY = height - padding - activeDrawable.getIntrinsicHeight();
		
		for (int i = 0; i < 6; i++) {
			if (frameIndex == i) {
				canvas.save();
				canvas.translate(startX, startY);
				activeDrawable.draw(canvas);
				canvas.restore();
			} else {
				canvas.save();
				canvas.translate(startX, startY);
				drawable.draw(canvas);
				canvas.restore();
			}
			startX += activeDrawable.getIntrinsicWidth() + gap;
		}
	}
	
	/**
	 * Cycles frameIndex through 0..5.
	 */
	private void advanceFrame() {
		frameIndex++;
		if (frameIndex >= 6) {
			frameIndex = 0;
		}
	}
	
	final void onPageShown() {
	}

	/**
	 * Every touch is consumed by returning true, whether or not the page used it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (getCurrentPage() != null && getCurrentPage().dispatchTouch(e, 0)) {
			notifyPageRefresh();
			dirty = true;
		}
		if (dirty) {
			invalidate();
		}
		return true;
	}
	
	/**
	 * The listener sees the proposed offset (old + delta) before it is stored. The offset is
	 * updated even when there is no listener or the listener returns false.
	 */
	void scrollBy(int delta) {
		if (scrollListener != null) {
			if (scrollListener.onScrolled(scrollOffset + delta, 0, scrollOffset, 0)) {
				invalidate();
			}
		}
		scrollOffset += delta;
	}
	
	/**
	 * Besides the framework calling it, FlingRunnable calls this directly with clamped positions,
	 * which keeps scrollOffset equal to the negated position.
	 */
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		if (orientation == 0) {
			scrollOffset = -x;
		} else {
			scrollOffset = -y;
		}
		if (scrollListener != null) {
			if (scrollListener.onScrolled(x, y, oldx, oldy)) {
				invalidate();
			}
		}
	}
	
	/**
	 * Example with min 0 and max 500: 600 gives 500, -20 gives 0, 300 stays 300. With min 100 and
	 * max 500, 450 gives 400. An inverted range (max < min) always gives 0.
	 */
	final int clampOffset(int offset, int min, int max) {
		if (max < min || offset < 0) {
			return 0;
		}
		if (offset + min > max) {
			return max - min;
		}
		return offset;
	}
	
	/**
	 * Builds a list page with four tab items and four lists bound to tab indices 0..3 with modes
	 * 0..3, selects tab 0, and adds the tab bar and its selected list as render objects. Sizes
	 * come from the last setSize call, so setSize must run first.
	 */
	private AppCenterBasePage createSoftwareListPage() {
		AppCenterSoftwareListPage page = new AppCenterSoftwareListPage(this, getStringRes(R.string.appcenter_software_list_title));
		{
			page.setSize(width, height);
			page.view = this;
			page.name = getStringRes(R.string.appcenter_page_name).concat("-").concat(Build.MODEL);
			
			ClientRenderTab tab0 = new ClientRenderTab(page);
			{
				{
					ClientRenderTabItem tab1 = new ClientRenderTabItem(getStringRes(R.string.appcenter_tab_recommend));
					// Of the four items, only the first gets an explicit width.
					tab1.setWidth(width, -1);
					tab1.setIcon(R.drawable.appcenter_btnbg);
					tab1.setSelectedIcon(R.drawable.appcenter_recommendselect);
					tab1.setTab(tab0);
					tab0.addTab(tab1);
				}
				{
					ClientRenderTabItem tab2 = new ClientRenderTabItem(getStringRes(R.string.appcenter_tab_game));
					tab2.setIcon(R.drawable.appcenter_gamebg);
					tab2.setSelectedIcon(R.drawable.appcenter_gameselect);
					tab2.setTab(tab0);
					tab0.addTab(tab2);
				}
				{
					ClientRenderTabItem tab3 = new ClientRenderTabItem(getStringRes(R.string.appcenter_tab_rank));
					tab3.setIcon(R.drawable.appcenter_positionbg);
					tab3.setSelectedIcon(R.drawable.appcenter_positionselect);
					tab3.setTab(tab0);
					tab0.addTab(tab3);
				}
				{
					ClientRenderTabItem tab4 = new ClientRenderTabItem(getStringRes(R.string.appcenter_tab_follow));
					tab4.setIcon(R.drawable.appcenter_attentionbg);
					tab4.setSelectedIcon(R.drawable.appcenter_attentionselect);
					tab4.setTab(tab0);
					tab0.addTab(tab4);
				}
				{
					ClientRenderList list0 = new ClientRenderList(this);
					list0.view = this;
					list0.mode = 0;
					list0.setAppCenterView(this);
					tab0.bindList(0, list0);
				}
				{
					ClientRenderList list1 = new ClientRenderList(this);
					list1.view = this;
					list1.mode = 1;
					list1.setAppCenterView(this);
					tab0.bindList(1, list1);
				}
				{
					ClientRenderList list2 = new ClientRenderList(this);
					list2.view = this;
					list2.mode = 2;
					list2.setAppCenterView(this);
					tab0.bindList(2, list2);
				}
				{
					ClientRenderList list3 = new ClientRenderList(this);
					list3.view = this;
					list3.mode = 3;
					list3.setAppCenterView(this);
					tab0.bindList(3, list3);
				}
				tab0.selectedIndex = 0;
			}
			
			page.addRenderObject(tab0);
			page.addRenderObject(tab0.getSelectedList());
		}
		
		page.layout();
		
		return page;
	}
	
	/**
	 * Unlike the list page, the detail page is not laid out here. Without a name it gets the
	 * default detail title, and no model suffix is added.
	 */
	private AppCenterBasePage createDetailPage(String softwareName, String id) {
		AppCenterSoftwareDetailPage page = new AppCenterSoftwareDetailPage(this, id);
		{
			page.setSize(width, height);
			page.view = this;
			if (softwareName != null) {
				page.name = softwareName.concat("-").concat(Build.MODEL);
			} else {
				page.name = getStringRes(R.string.appcenter_software_detail_title);
			}
		}
		return page;
	}

	private String getStringRes(int id) {
		return getResources().getString(id);
	}
	
	@Override
	public void handleCode(byte event, String softwareId) {
		handleCodeWithArg(event, null, softwareId);
	}
	
	/**
	 * Event 0 drops forward pages and opens a detail page. Event 1 acts only on a list page: it
	 * drops forward pages, restarts the channel list, notifies the listener and queues a list
	 * load. Event 2 only queues a list load. Other events are ignored.
	 */
	@Override
	public void handleCodeWithArg(byte event, String softwareName, String softwareId) {
		switch (event) {
		case 0:
		{
			// addPage increments pageIndex, so forward pages must go first for the index to land
			// on the appended page.
			trimForwardPages();
			openPageWithArgs((byte) 1, softwareName, softwareId);
			break;
		}
		case 1:
		{
			AppCenterBasePage currPage = getCurrentPage();
			if (currPage != null && currPage instanceof AppCenterSoftwareListPage) {
				trimForwardPages();
				AppCenterSoftwareListPage softwareListPage = (AppCenterSoftwareListPage) currPage;
				softwareListPage.getChannelList().beginRefresh();
			
				if (stateListener != null) {
					stateListener.onPagesChanged(); 
				}
			
				scheduleListLoad(softwareId);
			}
				
			break;
		}
		case 2:
		{
			scheduleListLoad(softwareId);
			break;
		}
		}
	}

	/**
	 * Clearing animating stops the overlay and the frame posts. frameIndex 0 and lastFrameTime -1
	 * make the next animation start at once on the first frame.
	 */
	public void resetAnimation(String url) {
		animating = false;
		animType = -1;
		frameIndex = 0;
		lastFrameTime = -1;
	}

	/**
	 * Same reset as resetAnimation.
	 */
	public void resetAnimationState(String url) {
		animating = false;
		animType = -1;
		frameIndex = 0;
		lastFrameTime = -1;
	}
	
	/**
	 * Appends and increments pageIndex. The index points at the new page only when no forward
	 * pages remain, which is why handleCodeWithArg trims them first.
	 */
	public void addPage(AppCenterBasePage page) {
		if (pages != null) {
			pages.add(page);
			pageIndex++;
			if (stateListener != null) {
				stateListener.onPagesChanged();
			}
		}
	}
	
	/**
	 * Returns null while pageIndex is out of range, for example -1 before the first page.
	 */
	public AppCenterBasePage getCurrentPage() {
		if (pages != null && (pageIndex >= 0 && pageIndex < pages.size())) {
			return (AppCenterBasePage) pages.get(pageIndex);
		}
		return null;
	}
	
	/**
	 * True when a page sits below the current one; on the root page the answer is the page's own
	 * hasMore.
	 */
	public boolean canGoBack() {
		if (pages != null && pageIndex > 0) {
			Logger.log("bug","return true 1");
			return true;
		} else {
			AppCenterBasePage page = getCurrentPage();
			if (page != null) {
				Logger.log("bug","currPage.canGoBack()" + page.hasMore());
				return page.hasMore();
			}
		}
		return false;
	}
	
	/**
	 * Hides the current page and steps back one page. On the root page, the page is hidden but
	 * stays current. Pages above the new index remain as forward pages. It then refreshes the view
	 * and fires onPageReset and onPagesChanged, so the back button gets updated.
	 */
	public void goBack() {
		if (pageIndex > 0) {
			AppCenterBasePage page = getCurrentPage();
			if (page != null) {
				page.onHide();
			}
			pageIndex--;
		} else {
			AppCenterBasePage page = getCurrentPage();
			if (page != null) {
				page.onHide();
			}
		}
		refreshPage();
		if (stateListener != null) {
			stateListener.onPageReset();
		}
		refresh();
		if (stateListener != null) {
			stateListener.onPagesChanged();
		}
	}
	
	/**
	 * Removes pages from the end until the current page is last. Example: 4 pages with index 1
	 * loses indices 3 and 2. With a single page nothing is removed, even when the index is -1.
	 */
	public void trimForwardPages() {
		if (pages != null) {
			if (pageIndex < pages.size() - 1 && pages.size() > 1) {
				while (pageIndex + 1 < pages.size()) {
					pages.remove(pages.size() - 1);
				}
			}
		}
	}
	
	public void notifyStateChanged() {
		if (stateListener != null) {
			stateListener.onPagesChanged();
		}
	}
	
	/**
	 * Codes 0, 1 and 2 match the cases in AppCenterMessageHandler. The 5 ms delay runs the load
	 * after the current call returns, on the handler's looper.
	 */
	public void scheduleLoad() {
		if (messageHandler != null) {
			Message msg = messageHandler.obtainMessage(0);
			messageHandler.sendMessageDelayed(msg, 5);
		}
	}
	
	public void scheduleListLoad(String requestKey) {
		if (messageHandler != null) {
			Message msg = messageHandler.obtainMessage(1);
			msg.obj = requestKey;
			messageHandler.sendMessageDelayed(msg, 5);
		}
	}
	
	public void scheduleDetailLoad(String softwareId) {
		if (messageHandler != null) {
			Message msg = messageHandler.obtainMessage(2);
			msg.obj = softwareId;
			messageHandler.sendMessageDelayed(msg, 5);
		}
	}

	/**
	 * The image bytes are not used; only a refresh is posted, which is usable off the UI thread.
	 */
	@Override
	public void onImageLoaded(String id, byte[] input) {
		postRefresh();
	}

	private void notifyPageRefresh() {
		synchronized (lock) {
			if (getCurrentPage() != null) {
				getCurrentPage().recordPicture();
			}
		}
	}

	public void refreshPage() {
		updatePageState(false);
	}
	
	/**
	 * Runs when forced or when shouldRedraw allows it. While the overlay animates, every pending
	 * request is cancelled and the animation stops. All picture loads are then cancelled and the
	 * view redrawn.
	 */
	public void updatePageState(boolean redraw) {
		synchronized (lock) {
			if (redraw || shouldRedraw()) {
				if (animating) {
					AppEngine.getInstance().getRequestManager().cancelRequests();
					animating = false;
				}
				PictureManager.getInstance().cancelAll();
				invalidate();
			}
		}
	}
	
	/**
	 * False only for an empty list page. A null page fails instanceof and returns true.
	 */
	private boolean shouldRedraw() {
		AppCenterBasePage page = getCurrentPage();
		if (!(page instanceof AppCenterSoftwareListPage) || !page.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Despite its name, this only makes stateHandler call onPageReset 10 ms later.
	 */
	public void scheduleRedraw() {
		stateHandler.sendEmptyMessageDelayed(0, 10);
	}

	/**
	 * Has two modes. startScroll (animating true) feeds per-step x deltas to scrollBy. fling
	 * (animating false) pushes clamped absolute positions through onScrollChanged. Both repost the
	 * runnable with view.post until the scroller is done, then finish reports onScrollStopped.
	 */
	public static class FlingRunnable implements Runnable {
	  private boolean animating;
	  private boolean stopped;
	  private int startX;
	  final AppCenterView view;

	  public FlingRunnable(AppCenterView view) {
	      this.view = view;
	      animating = false;
	  }

	  /**
	   * Both start methods set the shared interpolator's tension to 0, and nothing here restores
	   * the overshoot afterwards.
	   */
	  public void fling(int velocity) {
	      if (!view.scroller.isFinished())
	        view.scroller.abortAnimation(); 
	      view.interpolator.disableOvershoot();
	      stopped = false;
	      animating = false;
	      // The fling starts at the current position (-scrollOffset) and is limited to
	      // 0..maxOffset on one axis.
	      int range = view.maxOffset;
	      if (view.orientation == 0) {
	        view.scroller.fling(-view.scrollOffset, 0, velocity, 0, 0, range, 0, 0);
	      } else {
	        view.scroller.fling(0, -view.scrollOffset, 0, velocity, 0, 0, 0, range);
	      }
	      view.post(this);
	  }

	  /**
	   * startX is kept so run can turn absolute scroller positions into step deltas over the 1000
	   * ms scroll.
	   */
	  public void startScroll(int startX, int dx) {
	      if (!view.scroller.isFinished())
	        view.scroller.abortAnimation(); 
	      this.startX = startX;
	      view.interpolator.disableOvershoot();
	      animating = true;
	      stopped = false;
	      view.scroller.startScroll(startX, 0, dx, 0, 1000);
	      view.post(this);
	  }

	  /**
	   * Setting stopped keeps the idle branch of run from reporting onScrollStopped a second time.
	   */
	  public void stop(boolean fixOffset) {
	      animating = false;
	      stopped = true;
	      finish(fixOffset);
	  }

	  private void finish(boolean fixOffset) {
	      view.scroller.forceFinished(true);
	      if (view.scrollListener != null){
	      	  view.scrollListener.onScrollStopped();
	      }
	  }

	  @Override
	  public void run() {
	      if (animating) {
	        boolean more = view.scroller.computeScrollOffset();
	        int newX = view.scroller.getCurrX();
	        // The delta is negated to match scrollOffset's sign. Example: startX 0 and currX 30
	        // give -30.
	        int diff = startX - newX;
	        view.scrollBy(diff);
	        if (more) {
	          startX = newX;
	          view.post(this);
	        } else {
	          finish(true);

	        }
	      } else if (view.scroller.computeScrollOffset()) {
	        // oldX is the current position taken from scrollOffset; on the vertical axis it is
	        // passed as the old y.
	        int oldX = -view.scrollOffset;
	        int newX = view.scroller.getCurrX();
	        int newY = view.scroller.getCurrY();
	        if (view.orientation == 0) {
	          // If the clamped value differs from the current one it is applied and the runnable
	          // reposts. If it equals the current one and the clamp left it unchanged, the
	          // scroller is still mid-step and the runnable reposts. Otherwise a bound was hit:
	          // with max 500, newX 520 clamps to 500, which equals the current 500, so the scroll
	          // ends.
	          int offset = view.clampOffset(newX, view.minOffset, view.maxOffset);
	          if (oldX != offset) {
	            view.onScrollChanged(offset, 0, oldX, 0);
	            view.post(this);
	          } else if (offset == newX) {
	            view.post(this);
	          } else {
	            finish(true);

	          }
	        } else {
	          int offset = view.clampOffset(newY, view.minOffset, view.maxOffset);
	          if (oldX != offset) {
	            view.onScrollChanged(0, offset, 0, oldX);
	            view.post(this);
	          } else if (offset == newY) {
	            view.post(this);
	          } else {
	            finish(true);

	          }
	        }
	      } else if (!stopped) {
	        finish(true);
	      }
	  }
	}
}
