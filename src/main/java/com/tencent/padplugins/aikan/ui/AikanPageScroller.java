/*
 * Keeps a window of up to five page views inside an AikanPageContainer and refills those views
 * with other pages as the user moves. setPageManager must be called before any paging, because it
 * fills the window with the first pages and every later step consults the page manager. The
 * container reports each settled screen through onScreenChanged. That method reads the page index
 * from the child's tag and notifies the PageChangeListeners. It then either rebuilds the window
 * around a far jump started by jumpToPage, or, after a one-step move off the middle slot, moves an
 * edge view to the other side so the current page returns to the middle.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.util.Log;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.engine.IndicatorPageChangeListener;
import com.tencent.padplugins.aikan.engine.OrientationChangeListener;
import com.tencent.padplugins.aikan.engine.page.AikanPageManager;

import java.util.LinkedList;

/**
 * 负责展示一组AikanPageView并处理页间切换
 * 
 */
public class AikanPageScroller implements IndicatorPageChangeListener,OrientationChangeListener, AikanPageContainer.ScreenChangeListener  {
	
	/**
	 * Page index in the manager, read from the shown child's tag; this differs from the
	 * container's screen index.
	 */
	private int currentPage = 0;
	/**
	 * Raw list of PageChangeListener objects, cast back in each notification loop; each one is
	 * told the new page index in the order it was added.
	 */
	private LinkedList listeners = new LinkedList();
	private AikanPageManager pageManager;
	private AikanPageContainer container;
	
	public AikanPageScroller(Context context, AikanPageContainer container){
		this.container = container;
		// Registers for settled-screen callbacks, which drive currentPage and every window rebuild
		// below.
		this.container.setScreenChangeListener(this);
	}
	
	/**
	 * Clears the container and adds at most the first five pages, each tagged with its page index
	 * so that onScreenChanged can map a screen back to a page. Example: 3 pages load pages 0–2,
	 * and 12 pages load pages 0–4. Both the container's screen and currentPage restart at 0.
	 */
	public void setPageManager(AikanPageManager pageManager){
		container.removeAllViews();
		this.pageManager = pageManager;
		//初始最多加入前5页
		for(int i = 0;i<this.pageManager.getPageCount();i++){
			if(i >= 5) break;
			final AikanPageView page = pageManager.getPageView(i);
			page.setTag(Integer.valueOf(i));
			container.addView(page);
		}
		container.setCurrentPage(0);
		currentPage = 0;
	}
	
	/**
	 * 跳转到指定页面，page为指定页面的页面Index
	 */
	public void jumpToPage(final int page) {
		Logger.log("kw","jumpToPage = "+page);
		if( page == this.getCurrentPage()){
			return;
		}else if (page == this.getCurrentPage()+1){
			// Targets within two pages are reached by scrolling the container the same number of
			// screens from its current screen, which assumes that neighbouring children hold
			// consecutive pages.
			container.smoothScrollToPage(container.getCurrentPage()+1);
		}else if(page == this.getCurrentPage()+2){
			container.smoothScrollToPage(container.getCurrentPage()+2);
		}else if(page == this.getCurrentPage()-1){
			container.smoothScrollToPage(container.getCurrentPage()-1);
		}else if(page == this.getCurrentPage()-2){
			container.smoothScrollToPage(container.getCurrentPage()-2);
		}else if (page < pageManager.getPageCount() && page >= 0) {
			// specify the flip orientation
			// 向右翻(next page)
			if (page > getCurrentPage()) {
				// Far forward jump: the last child is refilled with the target page and scrolled
				// to; the window around it is rebuilt once onScreenChanged reports the arrival.
				final AikanPageView reusedView = (AikanPageView) container
						.getChildAt(container.getChildCount() - 1);
				container.removeViewAt(container.getChildCount() - 1);
				reusedView.setPage(pageManager.getPage(page ));
				reusedView.setTag(Integer.valueOf(page));
				container.addView(reusedView,
						container.getChildCount());
				container.smoothScrollToPage(container.getChildCount()-1);
				// next page
				jumpPending = true;
				jumpDirection = 1;
			}else {
			// Far backward jump mirrors the forward case, using the first child.
			final AikanPageView reusedView = (AikanPageView) container
					.getChildAt(0);
			container.removeViewAt(0);
			reusedView.setPage(pageManager.getPage(page ));
			reusedView.setTag(Integer.valueOf(page));
			container.addView(reusedView, 0);
			container.smoothScrollToPage(0);

			jumpPending = true;
			// 左滑，向前翻页
			jumpDirection = 0;
			}

		} else {
			Log.e("AikanPageScroller", "jumpToPage out of bound");
		}
	}
	
	public int getCurrentPage(){
		return currentPage;
	}
	
	/** 是否有跳转等待滑动结束后重建两侧页面 */
	private boolean jumpPending = false;
	/** 1: 向后跳转, 0: 向前跳转 */
	private int jumpDirection = 0;
	
	/**
	 * Called by the container when a scroll settles. The page comes from the child's tag, so every
	 * view added to the container must carry an Integer tag.
	 */
	@Override
	public void onScreenChanged(int lastScreenIndex, int currentScreenIndex) {
		Logger.log("kw", "currentScreenIndex = " + currentScreenIndex);
		final int newPageIndex = ((Integer) container.getChildAt(
				currentScreenIndex).getTag()).intValue();
		currentPage = newPageIndex;
		for (PageChangeListener listener : (LinkedList<PageChangeListener>) listeners) {
			listener.onPageChanged(currentPage);
		}
		
		
		// After a far jump the other views still hold stale pages, so the window is rebuilt around
		// the page that was reached.
		if (jumpPending) {
			if (newPageIndex < pageManager.getPageCount() && newPageIndex >= 0) {
			
				if (jumpDirection == 1) {
					// Keeps only the last child, which is the jump target, and then adds its
					// neighbours.
					container.removeViews(0, container.getChildCount() - 1);
					Logger.log("kw","mContainer count  = "+ container.getChildCount());
					
					int index = newPageIndex;//当前页
					Logger.log("kw", "index = " + index);
					int numOfViewToAddToRight = 0;
					// 添加右侧页
					for (int i = index + 1; i <= index + 2; i++) {
						if (i < pageManager.getPageCount()) {
							Logger.log("kw","add view to right index = "+i);
							final AikanPageView rightViews = pageManager.getPageView(i);
							rightViews.setTag(Integer.valueOf(i));
							container.addView(rightViews);
							numOfViewToAddToRight++;
						}
					}
					
					Logger.log("kw", "index = " + index);
					
					// 右侧不足2页时，左侧多补相应页数
					int extraLeft = 2 - numOfViewToAddToRight;
					// Example: with 10 pages and a jump to page 9, no right pages exist, so
					// extraLeft is 2 and pages 8 down to 5 are added; the target ends up at screen
					// 4.
					int numOfViewToAddToLeft = 0;
					for (int i = index-1; i >=index- 2 - extraLeft; i--) {
						Logger.log("kw", "i = " + index);
						if (i >= 0) {
							Logger.log("kw", "add view to left index = " + i);
							final AikanPageView leftViews = pageManager.getPageView(i);
							leftViews.setTag(Integer.valueOf(i));
							container.addView(leftViews, 0);
							numOfViewToAddToLeft++;
						}
					}
					// The number of views inserted in front of the target equals the target's
					// screen index.
					container.setCurrentPage(numOfViewToAddToLeft);

				} else {
					// Keeps only the first child, which is the jump target.
					container.removeViews(1, container.getChildCount() - 1);
					int numOfViewToAddToLeft = 0;
					int numOfViewToAddToRight = 0;
					int currentScreen = 0;
					// 获取左侧页数
					for (int i = newPageIndex - 1; i >= newPageIndex - 2; i--) {
						if (i >= 0) {
							Logger.log("kw", "add view to left index = " + i);
							final AikanPageView leftViews = pageManager
									.getPageView(i);
							leftViews.setTag(Integer.valueOf(i));
							container.addView(leftViews, 0);
							numOfViewToAddToLeft++;
							currentScreen++;
						}
					}

					// The right side fills the slots the left side could not, because the loop
					// bound grows by this count. Example: a jump to page 0 adds no left pages, so
					// pages 1 to 4 are added and the target stays at screen 0.
					numOfViewToAddToRight = 2 - numOfViewToAddToLeft;
					// 添加右侧页
					for (int j = newPageIndex + 1; j <= newPageIndex
							+ 2 + numOfViewToAddToRight; j++) {
						if (j < pageManager.getPageCount()) {
							Logger.log("kw", "add view to right index = " + j);
							final AikanPageView rightViews = pageManager
									.getPageView(j);
							rightViews.setTag(Integer.valueOf(j));
							container.addView(rightViews);
						}
					}
					Logger.log("kw", "检查 2= " + container.getChildAt(currentScreen).getTag());
					container.setCurrentPage(currentScreen);
				}
			} else {
				Log.e("AikanPageScroller", "jumpToPage out of bound");
			}
			
			jumpPending = false;
		} else {
			// last screen->next screen
			if (newPageIndex != 0 && newPageIndex != pageManager.getPageCount() - 2
					&& newPageIndex - 2 >= 0 && newPageIndex + 2 <= pageManager.getPageCount()			 //左右两边最少都能靠够2个页面
					) { // update page slider
			// The enclosing test admits only pages with at least two pages on each side, so the
			// refilled index stays in range. Screen 3 is one step right of the middle: the
			// leftmost view takes the page two past the new one, moves to the end, and the
			// container resets to screen 2 without animation. Example: window 3–7 showing page 6
			// becomes window 4–8 with page 6 at screen 2.
			if (currentScreenIndex == 3) {
			final AikanPageView reusedView = (AikanPageView) container.getChildAt(0);
			reusedView.setPage(pageManager.getPage(newPageIndex + 2));
			reusedView.setTag(Integer.valueOf(newPageIndex + 2));
			container.removeViewAt(0);
			container.addView(reusedView, 4);
			container.setCurrentPage(2);
			// Listeners are notified again with the page read back from the middle slot after the
			// shift.
			currentPage = ((Integer) container.getChildAt(2).getTag())
					.intValue();
			for (PageChangeListener listener : (LinkedList<PageChangeListener>) listeners) {
				listener.onPageChanged(currentPage);
			}
		}
		// Screen 1 is the mirror case: the rightmost view takes the page two before the new one
		// and moves to the front.
		if (currentScreenIndex== 1) {
			final AikanPageView reusedView = (AikanPageView) container.getChildAt(container.getChildCount() - 1);
			reusedView.setPage(pageManager.getPage(newPageIndex-2));
			reusedView.setTag(Integer.valueOf(newPageIndex-2));
			container.removeViewAt(container.getChildCount() - 1);
			container.addView(reusedView, 0);
			container.setCurrentPage(2);
			currentPage = ((Integer) container.getChildAt(2).getTag())
					.intValue();
			for (PageChangeListener listener : (LinkedList<PageChangeListener>) listeners) {
				listener.onPageChanged(currentPage);
			}
		}
				System.gc();
			}
		}

	}
	
	/**
	 * 配置横竖屏
	 */
	public void applyOrientation(int orientation) {
		// Each loaded page view rebuilds its cells for the new orientation.
		for (int i = 0; i < container.getChildCount(); i++) {
			((AikanPageView) container.getChildAt(i))
					.onOrientationChanged(orientation);
		}
	}

	public void addPageChangeListener(PageChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Indicator selections are handled as jumps, so a far selection takes the rebuild path in
	 * onScreenChanged.
	 */
	@Override
	public void onPageSelected(int position) {
		this.jumpToPage(position);
		
	}

	// 将横竖屏变化分发给已加载的页面
	@Override
	public void onOrientationChanged(int orientation) {
		this.applyOrientation(orientation);
	}

	/**
	 * Scroll progress reported by the indicator is ignored.
	 */
	@Override
	public void onPageScrolled(int position, int positionOffset) {
		
		
	}

	/**
	 * Receives a page index, not a screen index, whenever the shown page changes.
	 */
	public interface PageChangeListener{
		public void onPageChanged(int page);
	}
}
