/*
 * Shows a summary popup above the page indicator while the user drags across it, and hides it when
 * the drag ends. Each time the reported page index changes, the popup's item slots are refilled
 * from the page's id list in AikanPageManager and the items in AikanCellManager. The popup is then
 * shown, or moved if already showing, to the reported x at a fixed y of 50. A selection dismisses
 * the popup and resets currentIndex to -1, so the next drag repopulates even for the same page.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.data.AikanItemData;
import com.tencent.padplugins.aikan.engine.IndicatorPageChangeListener;
import com.tencent.padplugins.aikan.engine.page.AikanCellManager;
import com.tencent.padplugins.aikan.engine.page.AikanPageManager;

import java.util.Iterator;
import java.util.LinkedList;

public class AikanPageNavigator implements IndicatorPageChangeListener {

    private final int popupWidth;

    private int popupHeight;

    private View anchorView;

    private float mCurrentX = 0;

    private View popupRoot;

    private int offsetY = 0;

    private boolean isDirty = false;

    private LinkedList itemViews = new LinkedList();

    /**
     * Page currently shown in the popup; -1 means none, which forces the next scroll report to
     * rebind.
     */
    private int currentIndex = -1;

    private AiKanSummaryPopWindow summaryPopup = null;

    private final Context context;
    
    private AikanPageManager pageManager;
    
    private AikanCellManager cellManager;

    public AikanPageNavigator(Context c, View v, AikanPageManager pm, AikanCellManager cm) {
        anchorView = v;
        context = c;
        
        pageManager = pm;
        cellManager = cm;

        summaryPopup = new AiKanSummaryPopWindow(context);
        popupWidth = (int) context.getResources().getDimension(R.dimen.aikan_summary_popup_width);
        popupHeight = (int) context.getResources().getDimension(R.dimen.aikan_summary_popup_height);

        initItemViews();
    }

    private void initItemViews() {
        popupRoot = summaryPopup.getRootLayout();

        // The five slots are taken from the popup's layout in order, and populateItems fills them
        // by position.
        itemViews.add((ViewGroup) popupRoot.findViewById(R.id.news_item_1));
        itemViews.add((ViewGroup) popupRoot.findViewById(R.id.news_item_2));
        itemViews.add((ViewGroup) popupRoot.findViewById(R.id.news_item_3));
        itemViews.add((ViewGroup) popupRoot.findViewById(R.id.news_item_4));
        itemViews.add((ViewGroup) popupRoot.findViewById(R.id.news_item_5));
    }
    

    @Override
    public void onPageSelected(int index) {

        summaryPopup.dismiss();
        currentIndex = -1;

    }

    @Override
    public void onPageScrolled(int index, int x) {

        // Repeated reports for the same page, as while the finger stays over one dot, are ignored.
        if(currentIndex != index){
            populateItems(index);
            
            mCurrentX = x;
            currentIndex = index;
            Logger.log("damonruan", "mCurrentX :"+mCurrentX);
            if(!summaryPopup.isShowing()){
                summaryPopup.showAt(anchorView, (int)mCurrentX, 50, 1, 1);
            }else{
                summaryPopup.updatePosition((int)mCurrentX, 50, popupWidth, popupHeight, true);
            }    
        }
        

    }

    private void populateItems(int index) {

        for (Iterator i = itemViews.iterator(); i.hasNext();) {
            ViewGroup view = (ViewGroup) i.next();
            // All slots are hidden first, so a page with fewer ids shows no leftovers from the
            // previous page.
            view.setVisibility(View.GONE);
        }

        LinkedList itemIds = AikanCellManager.splitIds(pageManager.getPage(index).pageId);

        summaryPopup.setHeight(popupHeight);

        // The j-th id of the page fills the j-th slot, so a page's id list is expected to have at
        // most five entries.
        for (int j = 0; j < itemIds.size(); j++) {
            ((ViewGroup) itemViews.get(j)).setVisibility(View.VISIBLE);

            bindItem((ViewGroup) itemViews.get(j), (String) itemIds.get(j));
        }
    }

    private void bindItem(ViewGroup v, String id) {
        // Looks up the item by id and writes three of its fields into the slot's text views.
        AikanItemData cellView = cellManager.getItemById(id);

        TextView time = (TextView) v.findViewById(R.id.time_1);
        TextView newsSource = (TextView) v.findViewById(R.id.news_source);
        TextView title = (TextView) v.findViewById(R.id.tv_news_title_item1);

        time.setText(cellView.title);
        newsSource.setText(cellView.thumbUrl);
        title.setText(cellView.postTime);

    }
}
