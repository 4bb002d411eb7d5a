/*
 * A tab overview panel listing one PreviewItem per open tab in a scrollable PreviewLinearLayout,
 * with an add-tab button. rebuildItems recreates the cards from the tab control and records each
 * tab's card in itemMap. initCurrentItem must run first, so the current tab reuses the persistent
 * currentItem with its focus background. As a tab listener it debounces change notices by 200 ms
 * through refreshTask and moves the focus background when a tab is selected. show runs the full
 * sequence: current item, rebuild, add-button check, then scroll.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.tab.TabsChangeListenser;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewView extends RelativeLayout implements  TabsChangeListenser{
    private PreviewLinearLayout container;
    private ScrollView scrollView;
    private Context context;
    private Tab currentTab;
    private PreviewItem currentItem;
    private ArrayList tabs;
    private RelativeLayout addButton;
    private int itemHeight;
    private Handler handler = new PreviewViewHandler(this);
    private Runnable refreshTask = new RefreshTask(this);
    HashMap itemMap = new HashMap();
    
    public PreviewView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.preview_panel, this);
        this.context = context;
        // A freshly created card has not been laid out, so its height is 0 here.
        itemHeight = new PreviewItem(context).getHeight(); 
        container = (PreviewLinearLayout) findViewById(R.id.preview_container);
        scrollView = (ScrollView) findViewById(R.id.preview_panel_scrollview);
        addButton = (RelativeLayout) findViewById(R.id.add_button_layout);
        addButton.setOnClickListener(new AddTabClickListener(this));
        initCurrentItem();
        rebuildItems();
    }
    
    public void updateTab(Tab tab) {
        // Any pending update for the same tab is dropped before a new one is queued 200 ms out, so
        // a burst of updates for one tab collapses to the last.
        handler.removeMessages(0, tab);
        Message msg = handler.obtainMessage(0, tab);
        handler.sendMessageDelayed(msg, 200);
    }

    final void rebuildItems() {
        container.removeAllViews();
        itemMap.clear();
        tabs = AppEngine.getInstance().getTabControl().getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = (Tab) tabs.get(i);
            PreviewItem item;
            // The current tab's card is reused rather than recreated, keeping the focus background
            // set by initCurrentItem.
            if (currentTab == tab) {
                item = currentItem;
            } else {
                item = new PreviewItem(context);
            }
            item.setTab(tab);
            item.setPreviewView(this);
            itemMap.put(tab, item);
            // A null tab still gets a map entry, but no card is added to the container.
            if (tab != null) {
                item.setThumbnail(tab.getThumbnail());
                item.setTitle(tab.getDisplayTitle());
                container.addView(item);
            }
        }
    }

    @Override
    public void onTabsChanged() {
        // Removing before posting restarts the 200 ms delay, so a run of changes triggers one
        // refresh.
        removeCallbacks(refreshTask);
        postDelayed(refreshTask, 200);
    }
    
    /**
     * Rebuilds the items from the current tabs and brings the current one into view.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        initCurrentItem();
        rebuildItems();
        updateAddButton();
        scrollToCurrent();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void initCurrentItem(){
        currentTab = AppEngine.getInstance().getTabControl().getCurrentTab();
        if(currentItem == null){
            currentItem = new PreviewItem(context);
        }
        currentItem.setTab(currentTab);
        currentItem.findViewById(R.id.preview_item_layout).setBackgroundResource(R.drawable.preview_item_bg_focus);
    }
    
    public void updateAddButton(){
        // The button is hidden only when both the tab control and the container have reached 16.
        if(AppEngine.getInstance().getTabControl().getTabCount() >= 16
                && container.getChildCount() >= 16){
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        if(currentTab != tab){
            // The old card goes back to the selector background. The new tab's card gets the focus
            // background; if the tab has no card in the map, a detached card is created and stays
            // out of the container until the next rebuild.
            currentItem = (PreviewItem) itemMap.get(currentTab);
            if (currentItem != null) {
                currentItem.findViewById(R.id.preview_item_layout).setBackgroundResource(R.drawable.preview_item_bg_selector);
                currentItem = null;
            }
            currentTab = tab; 
            currentItem = (PreviewItem) itemMap.get(currentTab);
            if (currentItem == null) {
                currentItem = new PreviewItem(context);
            }
            currentItem.setTab(currentTab);
            currentItem.findViewById(R.id.preview_item_layout).setBackgroundResource(R.drawable.preview_item_bg_focus);            
        }
    }
    
    public void scrollToCurrent(){
        View view = container.getChildAt(0);
        if(view != null){
            // Scrolls so the current card sits third from the top, using the first card's height
            // for every row. Example: index 5 with 100 px cards scrolls to 300.
            if(AppEngine.getInstance().getTabControl().getCurrentIndex() > 2){
                scrollView.smoothScrollTo(0, (AppEngine.getInstance().getTabControl().getCurrentIndex()-2) *(container.getChildAt(0).getHeight()));
            } else {
                scrollView.smoothScrollTo(0, 0);
            }
        }
    }
}
