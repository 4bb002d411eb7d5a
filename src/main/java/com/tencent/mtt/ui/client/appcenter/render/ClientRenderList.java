/*
 * Draws a vertically scrolling list of app rows, handles drag, fling and taps on it, and loads
 * more rows page by page as the end comes into view. Rows live in itemList, or in pendingItems
 * after beginRefresh; activeItems always points at one of the two, and restoreState or clearState
 * switches it back to itemList. applyItems turns an ACData result into software rows and keeps a
 * trailing loading row while fewer rows than totalCount exist. drawList asks handleListener for
 * the next page once that loading row is visible. scrollOffset, which scrollBy keeps at zero or
 * below, is shared by drawing, touch dispatch, the scrollbar and the fling callbacks.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import MTT.ACAppItem;
import MTT.ACData;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.tencent.mtt.core.platform.QRect;
import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.mtt.ui.client.appcenter.AppCenterScrollListener;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterHandleListener;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.AppCenterTaskObserver;

import java.util.ArrayList;
import java.util.List;

public class ClientRenderList extends ClientRenderObject implements AppCenterScrollListener,
        AppCenterTaskObserver
{

    /**
     * Receives code 2 with the next-page URL from loadMoreIfNeeded.
     */
    public AppCenterHandleListener handleListener;

    public byte mode = -1;
    public String channelId = null;
    /**
     * Page last requested for channelId; it starts at 1 and is advanced before each next-page
     * request.
     */
    public int pageIndex = 1;
    public int totalCount = 0;
    /**
     * The cached fields hold the shown list's paging state while a refresh view is on top.
     * beginRefresh fills them and restoreState puts them back, so they hold one set of values at a
     * time.
     */
    public int cachedTotalCount = 0;
    /**
     * When restoreState leaves a refresh view, that view's totalCount and pageIndex end up here.
     */
    public int lastTotalCount = 0;
    public int lastPageIndex = 1;
    private int cachedPageIndex = 1;
    private String cachedChannelId = null;

    /**
     * Aliases itemList or pendingItems; every add, remove, draw and hit test goes through it.
     */
    private List activeItems;
    private List itemList;
    private List pendingItems;

    /**
     * Row count times item height. layout, restoreState and clearState recompute it, and touch and
     * scrollbar code read only this cached value, so it must be refreshed after rows change.
     */
    private int contentHeight;

    /**
     * Vertical shift of the content: 0 at the top, down to height - contentHeight at the bottom.
     */
    private int scrollOffset;
    /**
     * Counts beginRefresh calls not yet undone by restoreState; clearState sets it back to 0.
     */
    private int stackDepth = 0;
    private static final int itemHeight = AppEngine.getInstance().getContext().getResources()
            .getDimensionPixelSize(R.dimen.appcenter_list_item_height);
    private static final int iconSize = AppEngine.getInstance().getContext().getResources()
            .getDimensionPixelSize(R.dimen.appcenter_list_icon_size);
    private static final int rightMargin = AppEngine.getInstance().getContext().getResources()
            .getDimensionPixelSize(R.dimen.appcenter_list_right_margin);

    private VelocityTracker velocityTracker;

    private float touchStartY;
    /**
     * 0 means no drag is active and taps go to the rows; 1 means the list is being dragged.
     */
    private byte touchState;
    private AppCenterView.FlingRunnable flingRunnable;

    /**
     * Last row button that took a touch, kept so that starting a drag can release its pressed
     * look.
     */
    private ClientRenderButton pressedButton;

    /**
     * Keeps drawList from requesting the same next page again until applyItems or
     * setRequestKey(null) clears it.
     */
    private boolean loadingMore = false;
    /**
     * Only a task result carrying this key is applied.
     */
    private String requestKey = null;
    private boolean requesting = false;
    private Handler handler;

    Drawable scrollbarDrawable;
    private int scrollbarWidth;

    AppCenterView appCenterView;
    
    public ClientRenderList(AppCenterHandleListener listener)
    {
        this.handler = new ClientRenderListHandler(this);
        this.handleListener = listener;
        stackDepth = 0;
        scrollOffset = 0;
        itemList = new ArrayList();
        activeItems = itemList;

        scrollbarDrawable = AppEngine.getInstance().getContext().getResources().getDrawable(
                R.drawable.scrollbar_vertical);
        // The scrollbar starts fully transparent and becomes visible only through showScrollbar.
        scrollbarDrawable.setAlpha(0);
        scrollbarWidth = AppEngine.getInstance().getContext().getResources()
                .getDimensionPixelSize(R.dimen.appcenter_scrollbar_offset);
    }

    public void beginRefresh()
    {
        scrollOffset = 0;
        cachedPageIndex = pageIndex;
        cachedChannelId = channelId;
        pageIndex = 1;
        cachedTotalCount = totalCount;
        totalCount = 0;
        // A fresh pendingItems list takes the new rows while itemList is kept for restoreState.
        // Paging restarts at page 1 with no known total.
        stackDepth++;
        pendingItems = new ArrayList();
        activeItems = pendingItems;
    }

    public void setAppCenterView(AppCenterView view)
    {
        this.appCenterView = view;
    }

    public void addItem(ClientRenderListItemBase item)
    {
        // Rows are placed by index, so they must be added in display order. For example, the
        // fourth row with itemHeight 100 gets top 300.
        int top = activeItems.size();
        item.setBounds(0, top * itemHeight, width, itemHeight);

        if (item instanceof ClientRenderListItemSoftware)
        {
            ClientRenderListItemSoftware software = (ClientRenderListItemSoftware)item;
            // The button is right-aligned inside rightMargin and centred vertically: with
            // itemHeight 100 and iconSize 48 it sits 26 px below the row's top.
            software.setDownloadButtonBounds(width - rightMargin - iconSize,
                    top * itemHeight + (itemHeight - iconSize) / 2,
                    iconSize, iconSize);
        }
        activeItems.add(item);
    }

    private void removeItem(int index)
    {
        activeItems.remove(index);
    }

    private int computeContentHeight()
    {
        // For example, 10 rows of 100 px give 1000, and a null list gives 0.
        return activeItems != null ? (AppEngine.getInstance().getContext().getResources()
                .getDimensionPixelSize(R.dimen.appcenter_list_item_height) * activeItems
                .size()) : 0;
    }

    @Override
    public void layout()
    {
        // Created lazily because it needs appCenterView, so setAppCenterView must come before the
        // first layout.
        if (flingRunnable == null)
        {
            flingRunnable = new AppCenterView.FlingRunnable(appCenterView);
        }
        contentHeight = computeContentHeight();
    }

    public void drawList(Canvas canvas, int qkPosition)
    {
        Rect rect = null;
        Paint paint = new Paint();
        canvas.save();
        // Clips to the viewport that starts at qkPosition, so partly scrolled rows do not paint
        // outside it.
        rect = new Rect(0, qkPosition, width, qkPosition + getHeight());
        canvas.clipRect(rect);
        
        paint.setColor(0xFFF2F2F2);
        rect = new Rect(0, qkPosition, width, qkPosition + getHeight());
        canvas.drawRect(rect, paint);

        // Drawing starts at the first row that touches the viewport. For example, scrollOffset
        // -250 with itemHeight 100 gives index 2 at offset -50, half hidden above the top.
        int idx = firstVisibleIndex();
        int itemHeight = AppEngine.getInstance().getContext().getResources()
                .getDimensionPixelSize(R.dimen.appcenter_list_item_height);
        int offset = scrollOffset + idx * itemHeight;

        while (idx < activeItems.size())
        {
            ClientRenderListItemBase item = (ClientRenderListItemBase)activeItems.get(idx);
            
            if (offset + itemHeight > 0 && item != null)
                item.draw(canvas, paint, offset + qkPosition);

            // The row that crosses the bottom edge is still drawn; the loop stops after it.
            if (offset + itemHeight > getHeight())
            {
                break;
            }

            offset += itemHeight;
            idx++;
        }
        
        canvas.restore();
        
        drawScrollbar(canvas, qkPosition);

        // Every repaint checks whether the loading row is visible, so paging is driven by drawing.
        loadMoreIfNeeded();
    }

    private int firstVisibleIndex()
    {
        int itemHeight = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(
                R.dimen.appcenter_list_item_height);
        // scrollOffset is zero or negative, so its magnitude counts how many whole rows are hidden
        // above.
        int ret = Math.abs(scrollOffset) / itemHeight;
        return ret;
    }


    private void drawScrollbar(Canvas canvas, int qkPosition)
    {
        // The bar is shown only when content overflows, which also keeps the divisor height -
        // contentHeight below zero.
        if (contentHeight > height)
        {
            // Example: height 400 and contentHeight 1000 give a 160 px bar. At scrollOffset -300
            // its top is 240 * -300 / -600 = 120.
            int scrollHeight = height * height / contentHeight;
            int scrollOffset = (height - scrollHeight) * this.scrollOffset / (height - contentHeight);
            scrollbarDrawable.setBounds(width - scrollbarWidth, scrollOffset
                    + qkPosition, width, scrollOffset + scrollHeight + qkPosition);
            scrollbarDrawable.draw(canvas);
        }
    }

    private void showScrollbar()
    {
        // Removing a pending message 1 keeps an earlier delayed hide from acting while this drag
        // runs.
        handler.removeMessages(1);
        scrollbarDrawable.setAlpha(255);
    }

    private void hideScrollbarDelayed()
    {
        // Sends message 1 to the handler after 500 ms; a later showScrollbar removes it if it is
        // still pending.
        handler.sendEmptyMessageDelayed(1, 500);
    }
    
    public void onStop()
    {
        
    }

    @Override
    public void draw(GraphicsContextImpl canvas, int top)
    {
        // Unlike drawList, this path ignores scrollOffset and stacks every row by its own height
        // from top. The background is painted at least as tall as the viewport.
        if (height > 0)
        {
            int tHeight = computeContentHeight();
            if (tHeight < getHeight())
            {
                tHeight = getHeight();
            }

            canvas.setColor(0xFFF2F2F2);
            canvas.drawRect(new QRect(0, top, width, tHeight), true);
        }

        if (activeItems != null)
        {
            int size = activeItems.size();

            for (int i = 0; i < size; i++)
            {
                ClientRenderListItemBase item = (ClientRenderListItemBase)activeItems.get(i);
                item.draw(canvas, top);
                top += item.getHeight();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, int paddingY, int paddingX)
    {
        // Touches outside the list's vertical band are not consumed and are not fed to the
        // velocity tracker.
        if (event.getY() < top)
        {
            return false;
        }

        if (event.getY() > top + height)
        {
            return false;
        }

        // The tracker is obtained on the first in-band event and recycled on up or cancel.
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN :
                touchStartY = event.getY();
                // Touching down during a fling stops it, so the finger takes over.
                if (!appCenterView.scroller.isFinished())
                {
                    flingRunnable.stop(true);
                }
                touchState = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (contentHeight > height)
                {
                    if (touchState == 0)
                    {
                        // Moves of 10 px or less stay taps; only a larger move starts a drag.
                        if (Math.abs(event.getY() - touchStartY) > 10)
                        {
                            showScrollbar();
                            touchStartY = event.getY();
                            touchState = 1;
                            appCenterView.setScrollListener(this, (byte) 1);

                            // When a drag starts, a pressed row button is released and this event
                            // is consumed, so no click fires.
                            if (pressedButton != null
                                    && pressedButton.isPressed())
                            {
                                pressedButton.setPressed(false);
                                return true;
                            }
                        }
                    }
                    else if (touchState == 1)
                    {
                        // A finger moving up gives a positive offset, and scrollBy then moves the
                        // content up.
                        int offset = (int)(touchStartY - event.getY());
                        if ((Math.abs(offset)) > 0)
                        {
                            scrollBy(offset);
                            touchStartY = event.getY();
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 1)
                {
                    // Velocity is in px per second and is negated for the fling. The scroller's
                    // bounds are set from the current offset first.
                    velocityTracker.computeCurrentVelocity(1000);
                    int firstVelocity = (int)velocityTracker.getYVelocity();
                    appCenterView.setScrollBounds(scrollOffset, height,
                            contentHeight);
                    flingRunnable.fling(-firstVelocity);
                }
                touchState = 0;
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            default :
                break;
        }

        // Rows get the event only while no drag is active.
        if (touchState == 0 && activeItems != null && activeItems.size() > 0)
        {
            int size = activeItems.size();

            for (int i = 0; i < size; i++)
            {
                ClientRenderListItemBase item = (ClientRenderListItemBase)activeItems.get(i);
                // dy is the row's top on screen. Rows wholly above the viewport are skipped, and
                // the loop stops at the first row below it.
                int dy = item.posY + paddingY + scrollOffset;

                if (item.getHeight() + dy < 0)
                {
                    continue;
                }

                if (dy > height)
                {
                    break;
                }

                // The first row that accepts the event wins, and pressedButton records its button,
                // or null if it has none.
                if (item.onTouchEvent(event, scrollOffset + paddingY, paddingX))
                {
                    if (item.getButton() != null)
                    {
                        pressedButton = item.getButton();
                    }
                    else
                    {
                        pressedButton = null;
                    }

                    return true;
                }
            }
        }
        return false;
    }

    public void scrollBy(int delta)
    {
        // Clamps so the offset stays between 0 and height - contentHeight. Example with bounds
        // 0..-600: offset -550 and delta 100 would give -650, so delta becomes 50 and the offset
        // ends at -600.
        if (scrollOffset - delta > 0)
        {
            delta = scrollOffset;
        }
        else if (scrollOffset - delta < height - contentHeight)
        {
            delta = scrollOffset - (height - contentHeight);
        }

        if (Math.abs(delta) > 0)
        {
            scrollOffset -= delta;
            appCenterView.redraw();
        }
    }

    public void stopFling()
    {
        // A fling is stopped only while the scroller is still running.
        if (appCenterView != null && appCenterView.scroller != null
                && !appCenterView.scroller.isFinished())
        {
            if (flingRunnable != null)
                flingRunnable.stop(true);
        }
    }

    @Override
    public boolean onScrolled(int paddingX, int paddingY, int prevX, int prevY)
    {
        if (contentHeight > height)
        {
            // The scroller's position, reported as paddingY, becomes the negated scrollOffset.
            // When the content fits, the callback is declined.
            scrollOffset = -paddingY;
            return true;
        }

        return false;
    }

    @Override
    public void onScrollStopped()
    {
        hideScrollbarDelayed();
    }

    @Override
    public ClientRenderButton getButton()
    {
        return null;
    }

    public boolean hasSavedState()
    {
        // True while a refresh view sits on top of itemList.
        return stackDepth > 0;
    }

    public void restoreState()
    {
        // Switches back to itemList and the cached paging state. The refresh view's values move
        // into the last fields, and the request key is cleared.
        scrollOffset = 0;
        lastPageIndex = pageIndex;
        pageIndex = cachedPageIndex;
        stackDepth--;
        activeItems = itemList;
        lastTotalCount = totalCount;
        totalCount = cachedTotalCount;
        channelId = cachedChannelId;
        contentHeight = computeContentHeight();
        setRequestKey(null);
    }

    public void clearState()
    {
        scrollOffset = 0;
        // Drops every refresh level at once and empties pendingItems; totalCount and channelId are
        // left as they are.
        stackDepth = 0;
        pageIndex = 1;
        activeItems = itemList;

        if (pendingItems != null)
        {
            pendingItems.clear();
            pendingItems = null;
        }

        contentHeight = computeContentHeight();
    }
    
    @Override
    public void onTaskResult(String key, ACData appData)
    {
         // Results for any other key are ignored. Rows are applied before the view's animation is
         // reset.
         if (requestKey != null && requestKey.equals(key))
         {
             applyItems(key, appData);
             appCenterView.resetAnimation(key);
             requesting = false;
         }
    }

    @Override
    public void onTaskUpdate(String key)
    {
        // Any key resets that key's animation state and clears requesting.
        appCenterView.resetAnimationState(key);
        requesting = false;
    }

    private void applyItems(String key, ACData appData)
    {
        // Both branches run the same steps. A trailing loading row is dropped first so the first
        // new app takes its slot; then one software row is appended per app, the loading row is
        // re-added if totalCount is still not reached, and the list is re-measured and repainted.
        if (stackDepth == 0)
        {
            ClientRenderListItemBase item = activeItems.isEmpty() ? null : (ClientRenderListItemBase)activeItems
                    .get((activeItems.size() - 1));

            if (item instanceof ClientRenderListItemLoading)
            {
                removeItem(activeItems.size() - 1);
            }

            if (appData.listAppRsp.items != null)
            {
                // channelId and totalCount are overwritten from each response, so the next-page
                // URL uses the channel ID the server returned.
                channelId = appData.listAppRsp.items.channelID;
                totalCount = appData.listAppRsp.items.totalCount;

                ArrayList apps = appData.listAppRsp.items.appItems;
                for (int i = 0; i < apps.size(); i++)
                {
                    ACAppItem app = (ACAppItem)apps.get(i);
                    ClientRenderListItemSoftware software = new ClientRenderListItemSoftware(appCenterView);
                    software.view = view;

                    software.setDetailId(app.id);
                    software.title = app.name;
                    // The icon key is stored as the tag, which notifyClick returns.
                    software.setTag(app.icon);
                    // A null or empty rating is skipped; a non-numeric one makes parseFloat throw,
                    // and the remaining apps in the page are not added.
                    if (app.rating != null && app.rating.trim().length() > 0)
                        software.rating = Float.parseFloat(app.rating);
                    software.infoLine1 = app.size;
                    software.infoLine2 = app.cate;
                    software.setDownloadUrl(app.downloadURL);
                    software.hasBadge = app.isFirstRelease;
                    software.subtitle = app.updateTime;
                    addItem(software);
                }
            }

            updateLoadingItem();
            layout();
            appCenterView.postRefresh();
            // Clearing the flag lets a later drawList request the following page.
            loadingMore = false;
        }
        else
        {
            if (activeItems.size() > 0)
            {

                ClientRenderListItemBase item = (ClientRenderListItemBase)activeItems
                        .get((activeItems.size() - 1));

                if (item instanceof ClientRenderListItemLoading)
                {
                    removeItem(activeItems.size() - 1);
                }
            }

            if (appData.listAppRsp.items != null)
            {
                channelId = appData.listAppRsp.items.channelID;
                totalCount = appData.listAppRsp.items.totalCount;

                ArrayList apps = appData.listAppRsp.items.appItems;
                for (int i = 0; i < apps.size(); i++)
                {
                    ACAppItem app = (ACAppItem)apps.get(i);
                    ClientRenderListItemSoftware item = new ClientRenderListItemSoftware(appCenterView);
                    item.view = view;

                    item.setDetailId(app.id);
                    item.title =app.name;
                    item.setTag(app.icon);
                    if (app.rating != null && app.rating.trim().length() > 0)
                        item.rating = Float.parseFloat(app.rating);
                    item.infoLine1 = app.size;
                    item.infoLine2 = app.cate;
                    item.setDownloadUrl(app.downloadURL);
                    item.hasBadge = app.isFirstRelease;
                    item.subtitle = app.updateTime;
                    addItem(item);
                }
            }
            updateLoadingItem();
            layout();
            appCenterView.postRefresh();
            loadingMore = false;
        }
    }

    public void loadMoreIfNeeded()
    {
        if (loadingMore || activeItems == null || activeItems.size() <= 0)
        {
            return;
        }

        int loadingCount = 0;

        // a trailing loading item is not counted as content
        ClientRenderListItemBase item = (ClientRenderListItemBase)activeItems
                .get((activeItems.size() - 1));

        if (item instanceof ClientRenderListItemLoading)
        {
            loadingCount = 1;
        }

        // Example: 9 app rows plus a loading row with totalCount 25 means more pages exist.
        if (activeItems.size() - loadingCount < totalCount)
        {
            item = (ClientRenderListItemBase)activeItems.get((activeItems.size() - 1));
            if (item instanceof ClientRenderListItemLoading)
            {
                // request the next page once the loading item scrolls into view
                int prevHeight = computeContentHeight();
                // Bottom of the last app row relative to the viewport top. Example: 10 rows of 100
                // px at scrollOffset -550 give 1000 - 550 - 100 = 350, which is below height 400,
                // so the request is sent.
                prevHeight += scrollOffset;
                prevHeight -= (AppEngine.getInstance().getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.appcenter_list_item_height));

                if (prevHeight < height)
                {
                    loadingMore = true;

                    // pageIndex is advanced before the URL is built, so the URL names the next
                    // page.
                    pageIndex++;
                    requesting = true;
                    String url = buildUrl(channelId, pageIndex);

                    handleListener.handleCode((byte) 2, url);
                }
            }
        }
    }

    public void updateLoadingItem()
    {
        if (activeItems == null)
        {
            return;
        }

        int loadingCount = 0;

        if (activeItems.size() > 0)
        {
            // a trailing loading item is not counted as content
            ClientRenderListItemBase item = (ClientRenderListItemBase)activeItems
                    .get((activeItems.size() - 1));

            if (item instanceof ClientRenderListItemLoading)
            {
                loadingCount = 1;
            }
        }

        // Keeps exactly one trailing loading row while app rows number fewer than totalCount. For
        // example, 20 apps out of 25 get one, and a total of 0 removes it.
        if (activeItems.size() - loadingCount < totalCount)
        {
            ClientRenderListItemBase item = activeItems.isEmpty() ? null : (ClientRenderListItemBase)activeItems
                    .get((activeItems.size() - 1));
            if (!(item instanceof ClientRenderListItemLoading))
            {
                item = new ClientRenderListItemLoading();
                item.setWidth(width, -1);
                addItem(item);
            }
        }
        else
        {
            if (activeItems.size() > 0)
            {
                ClientRenderListItemBase item = (ClientRenderListItemBase)activeItems
                        .get((activeItems.size() - 1));
                if (item instanceof ClientRenderListItemLoading)
                {
                    removeItem(activeItems.size() - 1);
                }
            }
        }
    }
    
    public boolean isEmpty()
    {
        return activeItems == null || activeItems.size() <= 0;
    }

    /**
     * Builds the URL prefix resource + "appitems?channelID=<id>&page=<n>". channelId must be
     * non-null, since String.concat throws on null.
     */
    private String buildUrl(String channelId, int pageIndex)
    {
        String base = AppEngine.getInstance()
                .getContext()
                .getResources()
                .getString(R.string.appcenter_url_prefix)
                .concat("appitems");
        base = base.concat("?channelID=").concat(channelId);
        base = base.concat("&page=").concat(String.valueOf(pageIndex));

        return base;
    }

    public void setRequestKey(String key)
    {
        // Clearing the key also clears loadingMore, so paging is not blocked by a request whose
        // result will be ignored.
        requestKey = key;
        if (key == null)
        {
            loadingMore = false;
        }
    }

    @Override
    public void setWidth(int w, int h)
    {
        width = w;
        // The list's height excludes the tab strip: for example, h 800 with a 60 px tab gives 740.
        height = h
                - AppEngine.getInstance().getContext().getResources()
                    .getDimensionPixelSize(R.dimen.appcenter_list_tab_height);
        if (activeItems != null)
        {
            int top = 0;
            int size = activeItems.size();
            for (int i = 0; i < size; i++)
            {
                ClientRenderListItemBase item = (ClientRenderListItemBase)activeItems
                        .get(i);
                // Every row and download button is placed again by index for the new width.
                item.setBounds(0, top, width, itemHeight);
                if (item instanceof ClientRenderListItemSoftware)
                {
                    ClientRenderListItemSoftware software = (ClientRenderListItemSoftware)item;
                    software.setDownloadButtonBounds(width - rightMargin - iconSize,
                            top + (itemHeight - iconSize) / 2,
                            iconSize, iconSize);
                }
                top += itemHeight;
            }
        }
    }
}
