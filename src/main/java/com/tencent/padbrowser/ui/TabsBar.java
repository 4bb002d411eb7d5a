/*
 * Keeps a horizontal strip of tab views in step with the browser's tabs. Each Tab gets a view
 * inflated from the tab layout and tagged with the Tab, so clicks can lead back to it. Clicks
 * select a tab, toggle the toolbar, close a tab on a quick second tap, or open a long-press menu.
 * The selection is held in currentTab, selectedView and lastSelectedView, which drive the text
 * styling and the loading spinner. Work that belongs to the engine is posted as messages to
 * tabsHandler, and every tab view is sized to the shared tabWidth.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.IUIControl;
import com.tencent.padbrowser.engine.TabsBarHandler;
import com.tencent.padbrowser.engine.tab.CustomTabAnimationLinearLayout;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.webview.MttPage;
import com.tencent.padbrowser.engine.webview.MttWebView;
import com.tencent.padbrowser.engine.webview.MttWebViewFactory;
import com.tencent.padbrowser.ui.widget.MttHorizontalScrollView;
import com.tencent.padbrowser.ui.widget.ScrollViewObserver;

import java.util.ArrayList;
import java.util.LinkedList;

public final class TabsBar implements View.OnClickListener, View.OnLongClickListener,  IUIControl, ScrollViewObserver {
	/**
	 * Tab most recently passed to selectTab. updateProgress reads it to decide the spinner state,
	 * and shortenTitle reads it for its URL fallback.
	 */
	private Tab currentTab = null;
	private final Context context;
	private final Resources resources;
	private final LayoutInflater inflater;
	private final ViewGroup container;
	private final WebArea webArea;
	
	/**
	 * Receives the messages this bar sends (2 for a tab switch, 3 for a tab event, 1001 to open a
	 * URL) and runs the delayed scroll and refresh runnables.
	 */
	final TabsBarHandler tabsHandler;
	
	final MttHorizontalScrollView scrollView;
	final CustomTabAnimationLinearLayout tabContainer;
	private final ImageView newTabButton;
	
	final ImageView overflowButton;
	/**
	 * View that was selected before the current one. selectTab uses it to undo the focus styling,
	 * and updateProgress uses it to stop that tab's spinner.
	 */
	private View lastSelectedView;
	/**
	 * View of the selected tab. It is null when selectTab got a position outside the tab slots.
	 */
	View selectedView;
	/**
	 * Pixel width given to every tab view. It is zero until updateTabWidths runs, and
	 * isOverflowing checks for zero before dividing by it.
	 */
	int tabWidth = 0;
	
    /**
     * Takes the progress (what 1) and tab update (what 2) messages built by postProgress and
     * postTabUpdate.
     */
    private Handler uiHandler = new TabsBarMessageHandler(this);
    
    private MttSubDialog subDialog;
    
    /**
     * Time of the last click that was handled as a single click. A further click on a tab within
     * 275 ms of it closes that tab.
     */
    private long lastClickTime;
    
    /**
     * The container must hold the scroll view, the tab container and both buttons under the ids
     * looked up below. updateTabWidths runs last so that tabWidth is set before any tab is added.
     */
    public TabsBar(ViewGroup aContainer, WebArea aWebArea) {
        container = aContainer;
        webArea = aWebArea;
        context = container.getContext();
        resources = context.getResources();

        tabsHandler = new TabsBarHandler(null, this);

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scrollView = (MttHorizontalScrollView)container.findViewById(R.id.tabbar_scroll_view);
        scrollView.setObserver(this);
        tabContainer = (CustomTabAnimationLinearLayout)container.findViewById(R.id.tabs_container);

        newTabButton = (ImageView)container.findViewById(R.id.tabs_new_tab);
        newTabButton.setOnClickListener(this);
        
        overflowButton = (ImageView)container.findViewById(R.id.tabs_overflow);
        overflowButton.setOnClickListener(this);
        
        updateTabWidths();
    }
  
    /**
     * Appends at index getTabCount(), which is just before the container's last child, the one
     * that is not counted as a tab.
     */
    public Tab addTab(Tab tab) {
        return addNormalTab(tab, getTabCount());
    }
    
    /**
     * Builds a view for the tab, inserts it, selects it with notify set, and then sets the toolbar
     * from the tab's URL. It returns null and changes nothing when tab is null.
     */
    private Tab addNormalTab(Tab tab, int position) {
        if (tab == null) {
            return null;
        }
        
        // The view is inflated without a parent, so it gets its LinearLayout.LayoutParams only
        // from addView. The width can therefore be set only after the view is added.
        View tabView = inflater.inflate(R.layout.tab, null);
        
        tabContainer.addView(tabView, position);
        
        ViewGroup.LayoutParams params = tabView.getLayoutParams();
        ((LinearLayout.LayoutParams)params).width = tabWidth;
        
        // Both the body and the title are tagged with the Tab. onClick reads the tag from the body
        // itself, and from the title's parent, which is the tab view tagged below.
        tabView.findViewById(R.id.tab_body).setOnClickListener(this);
        tabView.findViewById(R.id.tab_body).setOnLongClickListener(this);
        tabView.findViewById(R.id.tab_body).setTag(tab);
        
        ImageView closeView = (ImageView)tabView.findViewById(R.id.tab_close);
        closeView.setOnClickListener(this);
        
        tabView.findViewById(R.id.tab_title).setOnClickListener(this);
        tabView.findViewById(R.id.tab_title).setOnLongClickListener(this);
        tabView.findViewById(R.id.tab_title).setTag(tab);
        
        ((TextView)tabView.findViewById(R.id.tab_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.tab_textsize_focus));
        ((TextView)tabView.findViewById(R.id.tab_title)).setTextColor(Color.argb(180, 255, 255, 255));
        
        closeView.setEnabled(true);
        tabView.setTag(tab);
        
        // A null or empty title falls back to the default tab title string.
        String label = tab.getDisplayTitle();
        TextView tv = (TextView)tabView.findViewById(R.id.tab_title);
        
        if (label == null || label.length() == 0) {
        	tv.setText(context.getResources().getString(R.string.default_tab_title));
        } else {
        	tv.setText(tab.getDisplayTitle());
        }
        
        // Links the Tab back to its view. The close-all, close-others and close-right methods find
        // views through this link.
        tab.setCustomView(tabView);
        
        Logger.log("TabsBar", "addNormalTab");
        // Selects the new tab at the index just used, with notify true and visibility mode 0, so
        // the handler is told about the switch.
        selectTab(tab, position, true, 0);
        container.invalidate();
        
        ToolBar toolbar = AppEngine.getInstance().getMainHandler().getToolBar();
        
        String url = tab.getUrl();
        // On a main page the toolbar is shown in mode 2. On any other URL it is hidden in mode 1.
        if (MttPage.isMainPage(url)) {
        	toolbar.applyToolBarState(View.VISIBLE, 2);
        } else {
        	toolbar.applyToolBarState(View.GONE, 1);        	
        }
        
        if ("mtt:start".equalsIgnoreCase(tab.getUrl())) {
        	toolbar.scheduleAutoHide();
        }
        
        // When the count reaches 16 and the overflow button is showing, that button is disabled
        // and a toast is shown. For example, adding the 16th tab while overflowing disables the
        // button.
        if (getTabCount() >= 16 && overflowButton.getVisibility() == View.VISIBLE) {
        	overflowButton.setEnabled(false);
        	AppEngine.showToast(R.string.max_tabs_prompt, 1);
        }

        return tab;
    }

    /**
     * Scrolls to the tab control's current index, not to selectedView.
     */
    public void selectCurrentTab() {
    	scrollToTab(AppEngine.getInstance().getTabControl().getCurrentIndex());
    }
    
    /**
     * The tab's left edge is tabWidth times position. For example, with tabWidth 150 and position
     * 4 it is 600. Style 2 always posts a centring scroll. Other styles scroll only when the edge
     * lies outside the visible rect: with a visible range of 0 to 800, position 4 (600 ≤ 650)
     * stays put, while position 5 (750 > 650) scrolls.
     */
    public void scrollToTab(int position) {
        int started = tabWidth * position;

        Rect bounds = new Rect();
        scrollView.getDrawingRect(bounds);
        if (UIStyleUtils.getCurrentStyle() == 2) {
        	tabsHandler.postDelayed(new TabsBarCenterScrollRunnable(this, started, bounds), 100);
        } else {
        	if (started < bounds.left || 
        		started > (bounds.right - tabWidth)) { // If isn't visible	
        		tabsHandler.postDelayed(new TabsBarScrollRunnable(this, started), 100);
        	}
        }
    }
    
    /**
     * Compares how many whole tabs fit in the space left over with the tab control's count. For
     * example, a width of 1000, a button of 60, an overflow width of 60 and a padding of 20 leave
     * 840, and 840 / 150 = 5 by integer division, so 6 tabs overflow. It returns false when
     * tabWidth is 0 or a view is missing.
     */
    private boolean isOverflowing() {
    	boolean overflows = false;
    	if (null != container && tabWidth != 0 && null != newTabButton) {
	        int layoutWidth = container.getWidth() / tabWidth;
	        Logger.log("TabsBar", " layout width " + layoutWidth + " count " + AppEngine.getInstance().getTabControl().getTabCount());
	        overflows = (container.getWidth() - newTabButton.getWidth() - context.getResources().getDimensionPixelSize(R.dimen.tabs_overflow_width) - 2
					* context.getResources().getDimensionPixelSize(R.dimen.toolbar_url_item_padding)) / tabWidth 
					< AppEngine.getInstance().getTabControl().getTabCount();
    	}
    	
    	return overflows;
    }

    /**
     * Inserts just after afterThis's view. When that view isn't found, the index is -1, so the tab
     * goes to position 0.
     */
    public Tab addTabAfter(Tab tab, Tab afterThis) {
        int position = indexOfTabView(findTabView(afterThis));
        return insertTab(tab, position + 1);
    }
    
    /**
     * Unlike addNormalTab, this adds the tab in the background. It is not selected, it uses the
     * normal text size, its close and progress views are hidden, and the buttons are recomputed in
     * mode 3 instead of a toast being shown.
     */
    public Tab insertTab(Tab tab, int position) {
        if (tab == null) {
            return null;
        }

        View tabView = inflater.inflate(R.layout.tab, null);

        tabContainer.addView(tabView, position);
        
        ViewGroup.LayoutParams params = tabView.getLayoutParams();
        ((LinearLayout.LayoutParams)params).width = tabWidth;
        
        tabView.findViewById(R.id.tab_body).setOnClickListener(this);
        tabView.findViewById(R.id.tab_body).setOnLongClickListener(this);
        tabView.findViewById(R.id.tab_body).setTag(tab);
        
        ImageView closeView = (ImageView)tabView.findViewById(R.id.tab_close);
        closeView.setOnClickListener(this);
        
        tabView.findViewById(R.id.tab_title).setOnClickListener(this);
        tabView.findViewById(R.id.tab_title).setOnLongClickListener(this);
        tabView.findViewById(R.id.tab_title).setTag(tab);
        
        ((TextView)tabView.findViewById(R.id.tab_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.tab_textsize_normal));
        ((TextView)tabView.findViewById(R.id.tab_title)).setTextColor(Color.argb(180, 255, 255, 255));
        
        closeView.setEnabled(true);
        tabView.findViewById(R.id.tab_progress_icon).setVisibility(View.GONE);
        tabView.findViewById(R.id.tab_close).setVisibility(View.GONE);
        tabView.findViewById(R.id.tab_progress).setVisibility(View.GONE);
        tabView.setTag(tab);
        
        String label = tab.getDisplayTitle();
        TextView tv = (TextView)tabView.findViewById(R.id.tab_title);
        
        if (label == null || label.length() == 0) {
        	tv.setText(context.getResources().getString(R.string.default_tab_title));
        } else {
        	tv.setText(tab.getDisplayTitle());
        }
        
        if (getTabCount() >= 16 && overflowButton.getVisibility() == View.VISIBLE) {
        	overflowButton.setEnabled(false);
        }
        
        tab.setCustomView(tabView);      
        updateNewTabVisibility(3);
        container.invalidate();
        return tab;
    }
    
    /**
     * The container's last child is not a tab, so it is left out of the count. Every tab loop in
     * this class therefore stops before it.
     */
    final int getTabCount() {
        return tabContainer.getChildCount() - 1;
    }
    
    /**
     * Sends message 3 to tabsHandler with the tab as its object.
     */
    public void postTabEvent(Tab tab) {
    	Message msg = tabsHandler.obtainMessage(3);
        msg.obj = tab;
        msg.sendToTarget();
    }
    
    /**
     * Unlike setTabTitle, the title is shortened to 7 characters plus "..." and falls back to the
     * current tab's URL when empty.
     */
    public void updateTabTitle(Tab tab) {
        View tabView = findTabView(tab);
        if (tabView != null) {
        	String newTitle = shortenTitle(tab.getDisplayTitle());
            
            ((TextView)tabView.findViewById(R.id.tab_title)).setText(newTitle);
        }
    }

    @Override
    public void onClick(View v) {
        // The overflow and new-tab buttons both open the start page through openHomePage.
        switch (v.getId()) {
        case R.id.tabs_overflow:
        case R.id.tabs_new_tab:
        	AppEngine.getInstance().getStatManager().recordUserBehavior(42);
            openHomePage();
            break;
        case R.id.tab_close:{
        	// The close icon's parent is taken as the tab view, and it is closed with animation
        	// (isContinue true).
        	View tabCustomView = (View)v.getParent();
        	AppEngine.getInstance().getStatManager().recordUserBehavior(44);
        	closeTab(tabCustomView, true);
        	break;
        }
        case R.id.tab_title: {
            
            /**
             * 双击tab关闭
             */
            View tab = (View)v.getParent();
            if (tab != null) {
            	// A click counts as single only when 275 ms or more have passed since the last
            	// single click, for example a click at 1000 followed by one at 1400. A click at
            	// 1200 instead closes the tab at once, without animation. Math.abs keeps this
            	// working if the clock moves backwards.
            	if (Math.abs(System.currentTimeMillis() - lastClickTime) >= 275L) {
		            lastClickTime = System.currentTimeMillis();
		            
		            ToolBar toolbar = AppEngine.getInstance().getMainHandler().getToolBar();
		            // A tab that is not selected is selected with visibility key 2, which
		            // updateNewTabVisibility ignores. The toolbar is switched to the mode for the
		            // new page only if it is already visible.
		            if (tab != selectedView) {
		            	int position = indexOfTabView(tab);
		                Tab tabState = (Tab)tab.getTag();
		                selectTab(tabState, position, true, 2);
		                
		                if (tabState != null) {
		                	if (toolbar.getToolBarVisibility() == View.VISIBLE) {
		                		if (MttPage.isMainPage(tabState.getUrl())) {
		                			toolbar.applyToolBarState(View.VISIBLE, 2);
		                		} else {
		                			toolbar.applyToolBarState(View.VISIBLE, 1);
		                		}
		                	}
		                }
		            } else {
		            	// Clicking the selected tab again toggles the toolbar. It hides it if
		            	// shown, and otherwise shows it in mode 2 for a main page and mode 1 for
		            	// other pages.
		            	Tab tabState = (Tab)tab.getTag();
		            	if (toolbar.getToolBarVisibility() == View.VISIBLE) {
		            		toolbar.hideToolBarIfVisible();
		            	} else {
		            		if (tabState != null && MttPage.isMainPage(tabState.getUrl())) {
		            			toolbar.applyToolBarState(View.VISIBLE, 2);
		            		} else {
		            			toolbar.applyToolBarState(View.VISIBLE, 1);
		            		}
		            	}
		            }
            	} else {
            		AppEngine.getInstance().getStatManager().recordUserBehavior(45);
            		closeTab(tab, false);
            	}
            }
            break;
        }
        case R.id.tab_body: {
            
            /**
             * 双击tab关闭
             */
            View tab = v;
            if (tab != null) {
            	if (Math.abs(System.currentTimeMillis() - lastClickTime) >= 275L) {
		            lastClickTime = System.currentTimeMillis();
		            
		            ToolBar toolbar = AppEngine.getInstance().getMainHandler().getToolBar();
		            if (tab != selectedView) {
		            	int position = indexOfTabView(tab);
		                Tab tabState = (Tab)tab.getTag();
		                selectTab(tabState, position, true, 2);
		                
		                if (tabState != null) {
		                	if (toolbar.getToolBarVisibility() == View.VISIBLE) {
		                		if (MttPage.isMainPage(tabState.getUrl())) {
		                			toolbar.applyToolBarState(View.VISIBLE, 2);
		                		} else {
		                			toolbar.applyToolBarState(View.VISIBLE, 1);
		                		}
		                	}
		                }
		            } else {
		            	Tab tabState = (Tab)tab.getTag();
		            	if (toolbar.getToolBarVisibility() == View.VISIBLE) {
		            		toolbar.hideToolBarIfVisible();
		            	} else {
		            		if (tabState != null && MttPage.isMainPage(tabState.getUrl())) {
		            			toolbar.applyToolBarState(View.VISIBLE, 2);
		            		} else {
		            			toolbar.applyToolBarState(View.VISIBLE, 1);
		            		}
		            	}
		            }
            	} else {
            		closeTab(tab, false);
            	}
            }
        }
        }
    }
    
    /**
     * 查找tab关联的UI元素，通过该元素可以获取该tab的一些信息，例如原始数据，题目等。
     */
    View findTabView(Tab tab) {
        // Matches by identity over the tab slots only, and returns null when no slot holds this
        // Tab.
        int count = getTabCount();
        for(int i = 0; i < count; i++) {
            Object data = tabContainer.getChildAt(i).getTag();
            if ((data != null) && (data instanceof Tab) 
                    && ((Tab)data == tab)) {
                return tabContainer.getChildAt(i);
            }
        }
        return null;
    }
    
    /**
     * Returns -1 for any view that is not one of the tab slots, the trailing non-tab child
     * included.
     */
    private int indexOfTabView(View view) {
        int count = getTabCount();
        for(int i = 0; i < count; i++) {
            if (tabContainer.getChildAt(i).equals(view)) {
            	return i;
            }
        }
        return -1;
    }
    
    /**
     * Selects without notify, so no message 2 is sent.
     */
    public void switchToTab(Tab tab, int position, int visibility) {
    	Logger.log("TabsBar", "switchCurrentTab");
    	selectTab(tab, position, false, visibility);
    }
    
    /**
     * Shows the tab's container in the web area, then moves the selection styling from the
     * previous view to the new one. After that it scrolls, hides the first divider, refreshes the
     * buttons and the progress, and, when notify is set, sends message 2. A null tab does nothing.
     */
    public void selectTab(Tab tab, int position, boolean notify, int visibility) {
        if (tab != null) {
            webArea.setContent(tab.getContainer());
            currentTab = tab;
            // Saved before selectedView changes so that the old view can be restyled below and its
            // spinner stopped in updateProgress.
            lastSelectedView = selectedView;
            selectedView = position < getTabCount() ? tabContainer.getChildAt(position) : null;

            // Nothing to update when neither the new nor the previous tab has a view
            if (null == selectedView && null == lastSelectedView) {
            	return;
            }
            
            if (selectedView != null) {
	            selectedView.setSelected(true);
	            
	            TextView tv=(TextView)selectedView.findViewById(R.id.tab_title);
	            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.tab_textsize_focus));
	            tv.setTextColor(Color.argb(255, 255, 255, 255));
	            
	            selectedView.findViewById(R.id.tab_close).setVisibility(View.VISIBLE);
	            selectedView.findViewById(R.id.tab_progress_icon).setVisibility(View.VISIBLE);
            }
            
            // The previous view drops back to the normal size and 180 alpha, its close and
            // progress parts are hidden, and its width is reset to tabWidth.
            if (lastSelectedView != null && lastSelectedView != selectedView) {
	            lastSelectedView.setSelected(false);

	            TextView tv = (TextView)lastSelectedView.findViewById(R.id.tab_title);
	            
	            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.tab_textsize_normal));
	            tv.setTextColor(Color.argb(180, 255, 255, 255));

	            lastSelectedView.findViewById(R.id.tab_close).setVisibility(View.GONE);
	            lastSelectedView.findViewById(R.id.tab_progress_icon).setVisibility(View.GONE);
	            
	            lastSelectedView.findViewById(R.id.tab_progress).setVisibility(View.GONE);
	            
	            ViewGroup.LayoutParams lastSelectedViewLayoutParams = lastSelectedView.getLayoutParams();
	            ((LinearLayout.LayoutParams)lastSelectedViewLayoutParams).width = tabWidth;
            }
            
            scrollToTab(position);

            hideFirstDivider();
            updateNewTabVisibility(visibility);
            
            // A tab without a web view is treated as fully loaded (100), which leaves its spinner
            // hidden.
            if (currentTab.getWebView() != null) {
                updateProgress(currentTab.getWebView().getProgress());
            } else {
                updateProgress(100);
            }
            // Notify the handler of the tab switch
            if (notify) {
            	// The message carries the newly current tab to tabsHandler.
            	Message msg = tabsHandler.obtainMessage(2);
	            msg.obj = currentTab;
	            msg.sendToTarget();
            }
        }
    }
    
    public void refreshFirstDivider() {
    	hideFirstDivider();
    }
    
    /**
     * Hides the divider of whatever view is first now. It runs on each selection because an insert
     * or a close at index 0 changes which view is first.
     */
    private void hideFirstDivider() {
        View firstTab = tabContainer.getChildAt(0);
        if (firstTab != null) {
        	DashedLine firstViewDL = (DashedLine) firstTab.findViewById(R.id.tab_divider);
        	firstViewDL.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the new-tab and overflow buttons for modes 0, 1 and 3.
     * @param key
     */
    public void updateNewTabVisibility(int key) {
    	// Only keys 0, 1 and 3 recompute the buttons, and any other key, such as the 2 used by
    	// clicks, leaves them as they are. A scroll view width of 0 shows the new-tab button.
    	switch (key) {
    	case 0:
    	case 1:
    	case 3:
	        if (scrollView.getWidth() != 0 && isOverflowing()) {
	        	overflowButton.setVisibility(View.VISIBLE);
	        	newTabButton.setVisibility(View.GONE);
	        } else {
	        	overflowButton.setVisibility(View.GONE);
	        	newTabButton.setVisibility(View.VISIBLE);
	        }
	        break;
    	}
    }
    
    public void setTabIcon(int position, Bitmap bitmap) {
    }
    
    /**
     * An index of getTabCount() or more is ignored. Unlike updateTabTitle, the label is set as
     * given, without shortening.
     */
    public void setTabTitle(int position, String label) {
    	View tabView = null;
        
        if (getTabCount() > position) {
            tabView = tabContainer.getChildAt(position);
        }
        
        if (tabView != null) {
        	((TextView)tabView.findViewById(R.id.tab_title)).setText(label);
        }
    }
    
    public void onTabStateChanged(int status) {
    }

    /**
     * Progress goes to uiHandler as what 1 with the value in arg1.
     */
    public void postProgress(int progress) {
        Message m = new Message();
        m.what = 1;
        m.arg1 = progress;
        uiHandler.sendMessage(m);
    }
    
    /**
     * The tab goes to uiHandler as what 2 in obj.
     */
    public void postTabUpdate(Tab tab) {
        Message m = new Message();
        m.what = 2;
        m.obj = tab;
        uiHandler.sendMessage(m);
    }
    
    /**
     * Runs after a tab is removed. It passes key to the start page, dismisses the sub dialog of
     * the new current tab's web view, and recomputes the tab widths. It then chooses the button by
     * total width: for example 10 + 5 × 150 + 40 + 60 = 860 is less than a screen of 1024, so the
     * new-tab button shows. A refresh runnable is posted after 800 ms.
     */
    public void onTabRemoved(int key) {
    	AppEngine.getInstance().getStartPage().onOrientationChanged(key);
    	
    	Tab silentNextTab = AppEngine.getInstance().getTabControl().getCurrentTab();
    	if (null != silentNextTab) {
    		MttWebView webview = silentNextTab.getWebView();
    		if (null != webview) {
    			webview.dismissSubDialog();
    		}
    	}
    	
    	updateTabWidths();
    	
    	if (null != AppEngine.getInstance().getMainHandler() 
    		&& null != AppEngine.getInstance().getMainHandler().getToolBar()) {
    		int screenWidth = AppEngine.getInstance().getScreenWidth();
    		int paddingLeft = AppEngine.getInstance().getMainHandler().getToolBar().getPaddingTop();
    		int leftBorderStart = AppEngine.getInstance().getMainHandler().getToolBar().getLeftOffset();
    		int newTabWidth = newTabButton.getWidth();
    		if (paddingLeft + AppEngine.getInstance().getTabControl().getTabCount() * tabWidth 
    			+ leftBorderStart + newTabWidth < screenWidth) {
    			overflowButton.setVisibility(View.GONE);
    	        newTabButton.setVisibility(View.VISIBLE);
    		} else {
    			overflowButton.setVisibility(View.VISIBLE);
    	        newTabButton.setVisibility(View.GONE);
    		}
    	}
    	
    	tabsHandler.postDelayed(new TabsBarRefreshRunnable(this), 800);
    }
    
    /**
     * An empty or null title becomes the current tab's URL, or the default title when that URL is
     * empty too. Anything longer than 7 characters keeps its first 7 and gets "...", so
     * "abcdefghij" becomes "abcdefg...".
     */
    private String shortenTitle(String title) {
    	String result = title;
    	if (title == null || 0 == title.length()) {
    		if (currentTab.getUrl() != null && currentTab.getUrl().length() > 0) {
    			result = currentTab.getUrl();
    		} else{
    			result = context.getString(R.string.default_title);
    		}
    	}
    	
    	// 最长只能显示7个字
    	if (result != null && result.length() > 7) {
    		String str = (String)result.subSequence(0, 7);
    		result = str + "...";
    	}
        return result;
    }
    
    /**
     * Chooses tabWidth from the screen width and applies it to every existing tab view. Screens of
     * 1024 or more use the default width, screens of 480 or less the low width, and screens of 600
     * or less the middle width. Any other width scales the default: with 800 and a default of 200,
     * 800 × 200 / 1024 gives 156.
     */
    public void updateTabWidths() {
    	int screenWidth = AppEngine.getInstance().getScreenWidth();
    	int defaultTabWidth = resources.getDimensionPixelSize(R.dimen.tab_width);
    	Paint paint = new Paint();
    	paint.setTextSize(resources.getDimensionPixelSize(R.dimen.tab_title_textsize));
    	// The minimum width is four times the measured width of the one-character sample plus one.
    	// A measurement of 20.6 truncates to 20 and gives (20 + 1) × 4 = 84, and this minimum
    	// applies only in the scaled branch.
    	float faceWidth = paint.measureText("\u56fd");
    	int minTabWidth = (int) faceWidth;
    	minTabWidth = (minTabWidth + 1) * 4;
    	if (screenWidth >= 1024) {
    		this.tabWidth = defaultTabWidth;
    	} else if (screenWidth <= 480) {
    		this.tabWidth = resources.getDimensionPixelSize(R.dimen.tab_width_low);
		} else if (screenWidth <= 600) {
			this.tabWidth =resources.getDimensionPixelSize(R.dimen.tab_width_middle);
			Logger.log("TabsBar", "mTabWidth:" + tabWidth);
		} else {
			this.tabWidth = screenWidth * defaultTabWidth / 1024;
			if (tabWidth < minTabWidth) {
				this.tabWidth = minTabWidth;
			}
			Logger.log("TabsBar", "mTabWidth:" + tabWidth);
		}
	
        int count = getTabCount();
    	for (int i = 0; i < count; ++i) {
    		View tabView = tabContainer.getChildAt(i);
    		ViewGroup.LayoutParams params = tabView.getLayoutParams();
            ((LinearLayout.LayoutParams)params).width = this.tabWidth;
    	}
    	
    }

	@Override
	public void onScrollChanged(int newX, int newY) {
	}
	public void setContainerVisibility(int visibility) {
		container.setVisibility(visibility);
	}
	
	/**
	 * Note that the local currentTab is the closed tab, not the field. Before anything else its
	 * embedded title bar is cleared and its web view paused.
	 */
	public void closeTab(final View tabView, boolean isContinue) {
		Logger.log("TabsBar", "tabView =" + tabView);
		int position = indexOfTabView(tabView);
        Tab currentTab = (Tab)tabView.getTag();
        
        if (currentTab.getWebView() != null) {
            MttWebViewFactory.applyEmbeddedTitleBar(currentTab.getWebView(), null);
        }
        
        Logger.log("TabsBar", "index = " + position + ",currentTab = " + currentTab);
        if(currentTab != null) {
        	AppEngine.getInstance().getTabControl().pauseWebView(currentTab.getWebView());
        }
        
        // When the only tab is closed it is kept. Unless it is already on the start page, message
        // 1001 with arg1 2 loads the start page into it, and the security icon, the URL text, the
        // bars and the progress (100) are reset.
        if (position == 0 && getTabCount() == 1) {
        	/* 特殊情况：剩一个关闭后仍有一个 */
        	if (null != currentTab && !"mtt:start".equals(currentTab.getUrl())) {
        		Message closeMsg = tabsHandler.obtainMessage(1001);
                closeMsg.obj = "mtt:start";
                closeMsg.arg1 = 2;
                closeMsg.sendToTarget();
                currentTab.setSecurityLevel(null);
                AppEngine.getInstance().getMainHandler().getToolBar().setSecureIconVisibility("mtt:start");
                AppEngine.getInstance().getMainHandler().getTitlebarView().setUrlText("mtt:start");
                
                AppEngine.getInstance().getMainHandler().getToolBar().hideBottomHintIfEmpty();
                
                AppEngine.getInstance().getMainHandler().getToolBar().refreshSecurityBar();
                
                AppEngine.getInstance().getMainHandler().getTitlebarView().refreshTitleBar();
                
                this.updateProgress(100);
        	}
        } else {
        	int currentIndex = AppEngine.getInstance().getTabControl().getCurrentIndex();
        	// The runnable gets the view, its index and the tab control's current index from
        	// before the removal, and the container runs it for both the animated and the
        	// immediate removal.
        	TabsBarSelectRunnable runnable = new TabsBarSelectRunnable(this, tabView, position, currentIndex);
        	if (isContinue) {
        		tabContainer.removeViewWithAnim(tabView, runnable);
        	} else {
        		tabContainer.removeViewImmediately(tabView, runnable);
        	}
        	
        }
	}
	
	/**
	 * Message 1001 with the start URL, arg1 1 and arg2 -1 opens the start page. closeTab's
	 * single-tab case sends the same URL with arg1 2 instead.
	 */
	public void openHomePage() {
		Message msg = tabsHandler.obtainMessage(1001);
        msg.obj = "mtt:start";
        msg.arg1 = 1;
        msg.arg2 = -1;
        msg.sendToTarget();
	}
	
	public void closeAllTabs() {
		// Orders the tabs by the tab control's index in a list, then closes each in that order
		// without animation.
		ArrayList<Tab> tabs = AppEngine.getInstance().getTabControl().getTabs();
		LinkedList<Tab> tabsSequence = new LinkedList<Tab>();
		for (int i = 0; i < tabs.size(); ++i) {
			Tab tab = tabs.get(i);
			int position = AppEngine.getInstance().getTabControl().indexOfTab(tab);
			if (position != -1) {
				tabsSequence.add(position, tab);
			}
		}
		
		for (Tab tab : tabsSequence) {
			View tabView = tab.getCustomView();
			closeTab(tabView, false);
		}
	}
	
	public void closeOtherTabs(View tabView) {
		// Keeps the pressed tab by comparing indices from the tab control, which are looked up
		// again on each pass as other tabs close.
		Tab curTab = (Tab) tabView.getTag();
		ArrayList<Tab> tabs = AppEngine.getInstance().getTabControl().getTabs();
		LinkedList<Tab> tabsSequence = new LinkedList<Tab>();
		for (int i = 0; i < tabs.size(); ++i) {
			Tab tab = tabs.get(i);
			int position = AppEngine.getInstance().getTabControl().indexOfTab(tab);
			if (position != -1) {
				tabsSequence.add(position, tab);
			}
		}
		
		for (Tab tab : tabsSequence) {
			if (AppEngine.getInstance().getTabControl().indexOfTab(tab) != AppEngine.getInstance()
					.getTabControl().indexOfTab(curTab)) {
				View curTabView = tab.getCustomView();
				closeTab(curTabView, false);
			}
		}
	}
	
	public void closeTabsToRight(View tabView) {
		// Closes, without animation, only tabs whose current index is greater than the pressed
		// tab's.
		Tab curTab = (Tab) tabView.getTag();
		ArrayList<Tab> tabs = AppEngine.getInstance().getTabControl().getTabs();
		LinkedList<Tab> tabsSequence = new LinkedList<Tab>();
		for (int i = 0; i < tabs.size(); ++i) {
			Tab tab = tabs.get(i);
			int position = AppEngine.getInstance().getTabControl().indexOfTab(tab);
			if (position != -1) {
				tabsSequence.add(position, tab);
			}
		}
		
		for (Tab tab : tabsSequence) {
			if (AppEngine.getInstance().getTabControl().indexOfTab(tab) > AppEngine.getInstance()
					.getTabControl().indexOfTab(curTab)) {
				View curTabView = tab.getCustomView();
				closeTab(curTabView, false);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(46);
		subDialog = new MttSubDialog(context);
		subDialog.setMenuItems(R.array.tab_menu_items, R.array.tab_menu_item_ids, new TabsBarPopMenuListener(this, v));
		subDialog.show();
		
		// Returning true consumes the long press, so no onClick is delivered on release.
		return true;
	}

	/**
	 * Latest progress value passed to updateProgress.
	 */
	private int loadProgress; 
	
	/**
	 * First stops and hides the previous tab's spinner when the selection changed. The selected
	 * tab shows a running spinner only when its web view has keep-JS enabled and progress is below
	 * 100. At 100, with keep-JS off, or without a web view, the spinner stops and the refresh icon
	 * shows.
	 */
	public void updateProgress(int progress) {
		loadProgress = progress;
		
		if (lastSelectedView != selectedView && null != selectedView && null != lastSelectedView) {
			if (lastSelectedView.findViewById(R.id.tab_progress).getAnimation() != null) {
	        	// Animation.cancel exists only from API level 8, so older systems use reset
	        	// instead.
	        	if (Build.VERSION.SDK_INT>=8) {
	        		lastSelectedView.findViewById(R.id.tab_progress).getAnimation().cancel();
	        	} else {
	        		lastSelectedView.findViewById(R.id.tab_progress).getAnimation().reset();
	        	}
			}
			lastSelectedView.findViewById(R.id.tab_progress).clearAnimation();
			lastSelectedView.findViewById(R.id.tab_progress).setVisibility(View.GONE);
		}
		
		if (selectedView != null && currentTab != null) {
			if (currentTab.getWebView() != null) {
				if (currentTab.getWebView().isKeepJsEnabled()) {
					if (loadProgress == 100) {
						if (selectedView.findViewById(R.id.tab_progress).getAnimation() != null) {
				        	if (Build.VERSION.SDK_INT>=8) {
				        		selectedView.findViewById(R.id.tab_progress).getAnimation().cancel();
				        	} else {
				        		selectedView.findViewById(R.id.tab_progress).getAnimation().reset();
				        	}
						}
						selectedView.findViewById(R.id.tab_progress).clearAnimation();
						selectedView.findViewById(R.id.tab_progress).setVisibility(View.GONE);
						
						selectedView.findViewById(R.id.tab_progress_icon).setBackgroundResource(R.drawable.img_body_tab_bar_refresh);
					} else {
						selectedView.findViewById(R.id.tab_progress_icon).setBackgroundResource(R.drawable.img_body_tab_bar_wall_posts);
						selectedView.findViewById(R.id.tab_progress).setVisibility(View.VISIBLE);
						
						// An animation that is already attached is restarted only if it has not
						// started, and otherwise the loading animation is loaded and started.
						if (selectedView.findViewById(R.id.tab_progress).getAnimation() != null) {
				        	if (!selectedView.findViewById(R.id.tab_progress).getAnimation().hasStarted()) {
				        		selectedView.findViewById(R.id.tab_progress).getAnimation().startNow();
				        	}
						} else {
							 Animation animation = AnimationUtils.loadAnimation(context, R.anim.loadinganim);
							 selectedView.findViewById(R.id.tab_progress).startAnimation(animation);
						}
					}
				} else {
					if (selectedView.findViewById(R.id.tab_progress).getAnimation() != null) {
			        	if (Build.VERSION.SDK_INT>=8) {
			        		selectedView.findViewById(R.id.tab_progress).getAnimation().cancel();
			        	} else {
			        		selectedView.findViewById(R.id.tab_progress).getAnimation().reset();
			        	}
					}
					selectedView.findViewById(R.id.tab_progress).clearAnimation();
					selectedView.findViewById(R.id.tab_progress).setVisibility(View.GONE);
					
					selectedView.findViewById(R.id.tab_progress_icon).setBackgroundResource(R.drawable.img_body_tab_bar_refresh);
				}
			} else {
				if (selectedView.findViewById(R.id.tab_progress).getAnimation() != null) {
		        	if (Build.VERSION.SDK_INT>=8) {
		        		selectedView.findViewById(R.id.tab_progress).getAnimation().cancel();
		        	} else {
		        		selectedView.findViewById(R.id.tab_progress).getAnimation().reset();
		        	}
				}
				selectedView.findViewById(R.id.tab_progress).clearAnimation();
				selectedView.findViewById(R.id.tab_progress).setVisibility(View.GONE);
				
				selectedView.findViewById(R.id.tab_progress_icon).setBackgroundResource(R.drawable.img_body_tab_bar_refresh);
			}
		}
	}
}
