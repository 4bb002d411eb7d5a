/*
 * Draws a category row with an icon, a title and a line of comma-separated tags. A click records a
 * page view, then asks the listener to open page 1 of that category's app list. The icon is looked
 * up by tag through PictureManager, and the shared default icon is drawn while none is returned.
 * Drawing leaves the shared Paint in stroke style with anti-aliasing off.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.Time;

import com.tencent.mtt.core.platform.adapter.GdiMeasure;
import com.tencent.mtt.core.platform.adapter.android.GdiMeasureImpl;
import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterHandleListener;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.PictureManager;

import java.util.Vector;

public class ClientRenderListItemCategory extends ClientRenderListItemBase
{
    public String categoryKey;

    private static final Drawable backgroundIcon = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDrawable(R.drawable.app_list_category_bg);

    private static final int leftPadding = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.appcenter_category_left_padding);

    private static final int iconSize = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.appcenter_category_icon_size);

    private static final int iconSpacing = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.appcenter_category_icon_spacing);

    private static final int titleOffsetY = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.appcenter_category_title_offset_y);

    private static final int tagOffsetY = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.appcenter_category_tag_offset_y);

    private static final int tagSpacing = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.appcenter_category_tag_spacing);

    private static final int titleTextSize = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.appcenter_small_text_size);

    private static final int tagTextSize = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.appcenter_body_text_size);

    private Vector tags;

    public ClientRenderListItemCategory(AppCenterHandleListener listener)
    {
        handleListener = listener;
        tags = new Vector();
        height = AppEngine.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.appcenter_list_item_height);
        setOnClickListener(this);
    }

    public void setTags(String rawString)
    {
        // Each comma-separated part is appended to the existing tags; "a,b" adds two. A null
        // rawString throws.
        String[] parts = rawString.split(",");
        for (int i = 0; i < parts.length; i++)
        {
            tags.add(parts[i]);
        }
    }

    @Override
    public void draw(GraphicsContextImpl canvas, int top)
    {
        draw(canvas.canvas, canvas.paint, top);
    }

    @Override
    public void layout()
    {

    }

    @Override
    public void onClick(ClientRenderButton button)
    {
        // Needs both a key and a listener. The page-view record is kept before the page is
        // requested.
        if (!StringUtil.isEmpty(categoryKey) && handleListener != null)
        {
            AppEngine.getInstance().getRequestManager().acData.addPv(getCurrentTime(), 0, categoryKey);
            // Code 1 carries the URL for the category's first page.
            handleListener.handleCode((byte) 1,
                    buildUrl(categoryKey, 1));
        }
    }

    @Override
    public int getHeight()
    {
        return height;
    }

    @Override
    public ClientRenderButton getButton()
    {
        // Returns itself only while pressed, so the list remembers it as pressedButton only in
        // that state.
        if (isPressed())
        {
            return this;
        }
        return null;
    }

    private String buildUrl(String channelId, int pageIndex)
    {
        String base = AppEngine.getInstance()
                .getContext()
                .getResources()
                .getString(R.string.appcenter_url_prefix)
                .concat("appitems");
        // String.concat throws on null, so categoryKey must be set; onClick checks this first.
        base = base.concat("?channelID=").concat(channelId);
        base = base.concat("&page=").concat(String.valueOf(pageIndex));

        return base;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int top)
    {
        int left = 0;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        // A white line marks the row's top edge.
        canvas.drawLine(0, top, left + width, top + 1, paint);

        if (isPressed())
        {
            paint.setColor(0xFFF2F2F2);
            // When pressed, the two pixels above the row are drawn in the list background colour,
            // and the highlight background fills the row.
            Rect bounds = new Rect(left, top - 2, left + width, top);
            canvas.drawRect(bounds, paint);
            backgroundIcon.setBounds(0, 0, width, height);
            canvas.save();
            canvas.translate(left, top);
            backgroundIcon.draw(canvas);
            canvas.restore();
        }

        left = left + leftPadding;
        Bitmap icon = PictureManager.getInstance().loadBitmap(notifyClick(), (AppCenterView)view);
        paint.setFilterBitmap(true);
        // Until a bitmap is available, the default icon is drawn at its intrinsic size, centred
        // vertically.
        if (icon == null)
        {
            defaultIcon.setBounds(0, 0, defaultIcon.getIntrinsicWidth(),
                    defaultIcon.getIntrinsicHeight());
            canvas.save();
            canvas.translate(left, (height - defaultIcon.getIntrinsicHeight()) / 2 + top);
            defaultIcon.draw(canvas);
            canvas.restore();
        }
        else
        {
            Rect src = null;
            Rect dst = null;

            // The icon square is centred vertically: height 100 and iconSize 48 give a 26 px
            // margin. A null src draws the whole bitmap scaled into dst.
            int margin = (height - iconSize) / 2;
            dst = new Rect(left, margin + top, left + iconSize, margin + top
                    + iconSize);

            canvas.drawBitmap(icon, src, dst, paint);
        }

        left = left + iconSize + iconSpacing;

        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);

        if (title != null)
        {
            if (isPressed())
            {
                paint.setColor(0xFFFFFFFF);
            }
            else
            {
                paint.setColor(0xFF4582A2);
            }
            paint.setTextSize(titleTextSize);
            drawText(canvas, paint, left, top + titleOffsetY, title);
        }

        if (tags != null)
        {
            int size = tags.size();
            paint.setColor(0xFFACACAC);
            paint.setTextSize(tagTextSize);
            GdiMeasure md = new GdiMeasureImpl();
            md.setTextSize(tagTextSize);
            for (int i = 0; i < size; i++)
            {
                String tag = (String)tags.get(i);
                drawText(canvas, paint, left, top + tagOffsetY, tag);
                // Tags run left to right with no wrapping; each next tag starts after the measured
                // width plus tagSpacing.
                left += tagSpacing + md.measureText(tag);
            }
        }

        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFC8D3D9);
        // The bottom divider uses the row's last pixel line.
        canvas.drawLine(0, top + height - 1, width, top + height - 1, paint);
    }
    
    private String getCurrentTime()
    {
        String time = null;
        Time date = new Time();
        date.setToNow();

        // Month is Time's zero-based month plus 1, and no field is zero-padded, so 9 seconds
        // appear as "9".
        time = date.year + "-" + (date.month + 1) + "-" + date.monthDay + " "
                + date.hour + ":" + date.minute + ":"
                + date.second;

        return time;
    }

    @Override
    public void setWidth(int width, int height)
    {
        // Only the width is kept; the row's height stays as set in the constructor.
        this.width = width;
    }
}
