/*
 * Draws one tab of the tab bar: a pressed background while touched, then an icon and an optional
 * title centred together across the tab's width. A selected tab uses the selected icon and size in
 * blue; other tabs use gray. ClientRenderTab owns the items, calls the four-argument draw with
 * each tab's x offset, and reads notifyClick to move to the next tab. setTab registers the tab as
 * the click listener so that presses reach its onClick.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.core.platform.adapter.GdiMeasure;
import com.tencent.mtt.core.platform.adapter.android.GdiMeasureImpl;
import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;

/**
 * 标签项
 *
 */
public class ClientRenderTabItem extends ClientRenderButton {

    /**
     * Gap between the icon and the title; it is included in the width used for centring.
     */
    private static final int tabPadding = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_tab_padding);

    private Drawable background;
    private Drawable icon;
    private Drawable selectedIcon;
    private String title;
    /**
     * draw picks selectedTextSize for the selected tab and textSize for the others.
     */
    private int selectedTextSize;
    private int textSize;

    public ClientRenderTabItem(String title) {
        this.title = title;
        height = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_list_tab_height);
        background = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_tab_item_pressed);
        textSize = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_title_text_size);
        selectedTextSize = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_small_text_size);
    }

    /**
     * Returns the tab width, which ClientRenderTab adds to x to place the next tab.
     */
    public int notifyClick() {
        return width;
    }

    @Override
    public void layout() {

    }

    public void setIcon(int id) {
        icon = AppEngine.getInstance().getContext().getResources().getDrawable(id);
    }

    public void setSelectedIcon(int id) {
        selectedIcon = AppEngine.getInstance().getContext().getResources().getDrawable(id);
    }

    public void setTab(ClientRenderTab tab) {
        setOnClickListener(tab);
    }

    /**
     * icon and selectedIcon must both be set before drawing, because the chosen drawable is used
     * without a null check.
     */
    public void draw(GraphicsContextImpl canvas, int offsetX, int offsetY, boolean isSelected) {
        int icon_width = 0, text_width = 0;
        // The pressed background covers the whole tab at the given offset.
        if (isPressed()) {
            background.setBounds(0, 0, width, height);
            canvas.canvas.save();
            canvas.canvas.translate(offsetX, offsetY);
            background.draw(canvas.canvas);
            canvas.canvas.restore();
        }

        int textSize = this.textSize;
        if (isSelected) {
            textSize = selectedTextSize;
        }

        if (!StringUtil.isEmpty(title)) {
            GdiMeasure mGdiMeasure = new GdiMeasureImpl();
            mGdiMeasure.setTextSize(textSize);
            // text_width stays 0 when the title is empty, so only the icon is centred.
            text_width += mGdiMeasure.measureText(title);
        }

        Drawable drawable;
        if (isSelected) {
            drawable = selectedIcon;
        } else {
            drawable = icon;
        }

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        icon_width += drawable.getIntrinsicWidth() + tabPadding;

        // 居中
        int realLeft = (width - icon_width - text_width) / 2 + offsetX;

        // realLeft centres the icon and title as one group. Example: width 200, a 32px icon with
        // 8px padding and a 60px title give (200 - 40 - 60) / 2 = 50, so the icon starts at
        // offsetX + 50 and the title at offsetX + 90.
        canvas.canvas.save();
        // The icon is centred vertically within the tab height.
        canvas.canvas.translate(realLeft, (height - drawable.getIntrinsicHeight()) / 2 + offsetY);
        drawable.draw(canvas.canvas);
        canvas.canvas.restore();

        if (!StringUtil.isEmpty(title)) {

            int stringLeft = realLeft + drawable.getIntrinsicWidth() + tabPadding;

            // stringLeft = -1: 居中绘制
            if (stringLeft == -1) {
                stringLeft = offsetX + (width - icon_width - text_width) / 2;
            }

            canvas.setTextSize(textSize);
            if (isSelected) {
                canvas.setColor(0xff138ec7);
            } else {
                canvas.setColor(0xff828282);
            }
            // The title's y is offsetY plus half the height left over after textSize.
            canvas.drawText(stringLeft, offsetY + (height - textSize) / 2, title);
        }
    }

    @Override
    public void draw(GraphicsContextImpl canvas, int offset) {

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
    public void setWidth(int width, int height) {
        // Only width is kept; the height field comes from the constructor.
        this.width = width;
    }
}
