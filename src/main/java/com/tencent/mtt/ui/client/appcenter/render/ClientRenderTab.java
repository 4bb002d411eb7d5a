/*
 * Manages a row of tab items, each bound to a ClientRenderList, and tracks which tab is selected.
 * Items are added with addTab, and lists are attached by index with bindList. layout splits the
 * width evenly among the items; draw paints the bar, each item and an indicator under the bar;
 * touches go to the items. When an item's click reaches onClick, the selection changes and the
 * change listener is told to swap in the newly selected list.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterChangeRenderListener;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签管理
 *
 */
public class ClientRenderTab extends ClientRenderObject implements ClientRenderButtonOnClickListener {
    public int selectedIndex; // -1-没有
    /**
     * Read once when the class is initialised, so AppEngine's context must already be available at
     * that point.
     */
    private static final int tabHeight = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_list_tab_height);

    private Drawable barBackground;
    private Drawable indicator;
    /**
     * tabItems keeps display order, and tabLists maps each item object to its bound list.
     */
    private List tabItems;
    private Map tabLists;
    private AppCenterChangeRenderListener changeListener;

    public ClientRenderTab(AppCenterChangeRenderListener listener) {
        changeListener = listener;
        selectedIndex = -1;

        tabItems = new ArrayList();
        tabLists = new HashMap();

        height = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_list_tab_height);
        barBackground = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_tab_bar_bg);
        indicator = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_tab_indicator);
    }

    public void addTab(ClientRenderTabItem item) {
        tabItems.add(item);
    }

    public void bindList(int index, ClientRenderList list) {
        // index must be within tabItems or ArrayList.get throws. A null item is ignored, and
        // binding the same item again replaces its list.
        ClientRenderTabItem item = (ClientRenderTabItem) tabItems.get(index);
        if (item == null) {
            return;
        }

        if (tabLists != null) {
            tabLists.put(item, list);
        }
    }

    public ClientRenderList getSelectedList() {
        if (selectedIndex == -1) {
            return null;
        }

        ClientRenderTabItem item = (ClientRenderTabItem) tabItems.get(selectedIndex);
        if (item == null) {
            return null;
        }

        // Returns null when no tab is selected or when the selected item has no list bound.
        return (tabLists != null) ? (ClientRenderList) tabLists.get(item) : null;
    }

    public ClientRenderList findListByType(byte mode) {
        // Returns null before any tab is selected, even though the search covers every tab;
        // otherwise it returns the first bound list whose mode matches. Every item needs a bound
        // list here, because list.mode is read without a null check.
        if (selectedIndex == -1) {
            return null;
        }

        ClientRenderList list;
        int count = tabItems.size();
        for (int i = 0; i < count; i++) {
            ClientRenderTabItem item = (ClientRenderTabItem) tabItems.get(i);
            list = (ClientRenderList) tabLists.get(item);
            if (list.mode == mode) {
                return list;
            }
        }

        return null;
    }

    @Override
    public void layout() {
        if (tabItems == null || tabItems.size() <= 0) {
            return;
        }

        int count = tabItems.size();

        // Integer division: a width of 1000 over 3 tabs gives 333 each and leaves 1px unused at
        // the right.
        int w = width / count;
        int x = 0;
        ClientRenderTabItem subitem;
        for (int i = 0; i < count; i++) {
            subitem = (ClientRenderTabItem) tabItems.get(i);
            subitem.setBounds(x, 0, w, tabHeight);
            // notifyClick returns the item's width, so x advances by one tab width per item.
            x += subitem.notifyClick();
        }
    }

    @Override
    public void draw(GraphicsContextImpl canvas, int offset) {
        // The bar background is drawn even when there are no tabs.
        barBackground.setBounds(0, 0, width, tabHeight);
        canvas.canvas.save();
        canvas.canvas.translate(0, offset);
        barBackground.draw(canvas.canvas);
        canvas.canvas.restore();

        if (tabItems == null || tabItems.size() <= 0) {
            return;
        }

        final int count = tabItems.size();

        int x = 0;
        ClientRenderTabItem subitem;
        for (int i = 0; i < count; i++) {
            subitem = (ClientRenderTabItem) tabItems.get(i);

            if (selectedIndex == i) {
                subitem.draw(canvas, x, offset, true);
                // The indicator spans the full bar width just below the bar at tabHeight, and is
                // drawn only when a tab is selected.
                indicator.setBounds(0, 0, width, indicator.getIntrinsicHeight());
                canvas.canvas.save();
                canvas.canvas.translate(0, tabHeight + offset);
                indicator.draw(canvas.canvas);
                canvas.canvas.restore();
            } else {
                subitem.draw(canvas, x, offset, false);
            }

            // x advances the same way as in layout, so drawn items line up with their laid-out
            // bounds.
            x += subitem.notifyClick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, int offsetX, int offsetY) {
        if (!(tabItems == null || tabItems.size() <= 0)) {
            int count = tabItems.size();
            ClientRenderTabItem subitem;
            for (int i = 0; i < count; i++) {
                subitem = (ClientRenderTabItem) tabItems.get(i);
                // The first item that consumes the touch ends the search.
                if (subitem.onTouchEvent(event, offsetX, offsetY)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ClientRenderButton getButton() {
        return null;
    }

    @Override
    public void onClick(ClientRenderButton b) {
        int count = -1;
        if (!(tabItems == null || tabItems.size() <= 0)) {
            // indexOf matches only when the clicked button is the same object as a registered tab
            // item; any other button gives -1 and is ignored.
            count = tabItems.indexOf(b);
        }
        // Clicking the tab that is already selected does nothing.
        if (count != -1 && selectedIndex != count) {
            selectedIndex = count;

            // The newly selected tab must have a bound list because the result is dereferenced
            // here; its fling is stopped before it is shown.
            getSelectedList().stopFling();

            if (changeListener != null) {
                // Listener order: remove the current render, add the selected list, then refresh.
                changeListener.onRenderRemoved();
                changeListener.onRenderAdded(getSelectedList());
                changeListener.onRenderRefreshed();
            }
        }
    }

    @Override
    public void setWidth(int width, int height) {
        this.width = width;
    }
}
