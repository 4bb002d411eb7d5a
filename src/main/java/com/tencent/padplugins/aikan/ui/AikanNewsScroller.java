/*
 * Keeps a sliding window of news content views inside an AikanNewsContainer, where each child's
 * tag is an Integer index into the AikanCellManager items. When screen 1 or 3 (one step either
 * side of screen 2) is selected, a view for the item two further away is built ahead of time. When
 * that screen finishes scrolling, the child at the far end is dropped, the new view goes in at the
 * near end, and the container jumps back to screen 2 without animation. The visible content stays
 * the same while a fresh neighbour is made ready.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.view.View;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.engine.OrientationChangeListener;
import com.tencent.padplugins.aikan.engine.page.AikanCellManager;

public class AikanNewsScroller implements OrientationChangeListener,
        AikanNewsContainer.ScreenChangeListener {
    private Context context;

    private AikanContentView contentView;

    private AikanNewsContainer container;

    private AikanCellManager cellManager;

    /**
     * Item index of the child at screen 2 after the last reshuffle; holds the scrolled child's tag
     * while a reshuffle is in progress.
     */
    private int currentIndex;

    public AikanNewsScroller(Context context, AikanNewsContainer container,
                             AikanCellManager cellManager) {
        this.context = context;
        this.container = container;
        this.cellManager = cellManager;
    }

    @Override
    public void onScreenSelected(int pastCurrentScreen, int currentScreen) {

        View view = container.getChildAt(currentScreen);
        int tag = (Integer) view.getTag();
        // Edge guard: with 10 ids, tag 8 gives 8 + 2 == 10 and tag 1 gives -1 < 0, so nothing is
        // prebuilt within two items of either end.
        if (tag + 2 == cellManager.getIdCount() || tag - 2 < 0) {
            return;
        }

        // 翻一页
        if (currentScreen == 3) {
            contentView = new AikanContentView(
                    context,
                    cellManager.getItemAt(tag + 2));
            contentView.setTag(tag + 2);
            container.setCurrentScreen(2);
        } else if (currentScreen == 1) {
            contentView = new AikanContentView(
                    context,
                    cellManager.getItemAt(tag - 2));
            contentView.setTag(tag - 2);
            container.setCurrentScreen(2);
        }
    }

    @Override
    public void onScreenScrolled(int pastCurrentScreen, int currentScreen) {
        Logger.log("news", "currentScreenIndex = " + currentScreen);
        View view = container.getChildAt(currentScreen);
        Logger.log("news", "view = " + view.getTag());
        int tag = (Integer) view.getTag();
        currentIndex = tag;
        // Same edge guard as onScreenSelected, so no view is removed or added near either end of
        // the item list.
        if (tag + 2 == cellManager.getIdCount() || tag - 2 < 0) {
            return;
        }

        // 翻一页
        if (currentScreen == 3) {
            container.removeViewAt(0);
            // The prebuilt view is reused unless it is already attached as a child, in which case
            // a fresh one is built for the item two ahead.
            if (contentView.getParent() != null) {
                contentView = new AikanContentView(
                        context,
                        cellManager.getItemAt(currentIndex + 2));
                contentView.setTag(currentIndex + 2);
            }
            container.addView(contentView,
                    container.getChildCount());
            // Removing child 0 moved the viewed child from index 3 to index 2, so this immediate
            // jump keeps the same content on screen.
            container.setCurrentScreenImmediate(2);
            currentIndex = (Integer) container.getChildAt(2).getTag();
            System.gc();
        } else if (currentScreen == 1) {
            if (contentView.getParent() != null) {
                contentView = new AikanContentView(
                        context,
                        cellManager.getItemAt(currentIndex - 2));
                contentView.setTag(currentIndex - 2);
            }

            container.removeViewAt(container
                    .getChildCount() - 1);
            container.addView(contentView, 0);
            container.setCurrentScreenImmediate(2);
            currentIndex = (Integer) container.getChildAt(2).getTag();
            System.gc();
        }
        Logger.log("sudu", "4");
    }
}
